/*
 * Stand-in for afinal's net.tsz.afinal.annotation.view.ViewInject (the library is not served by
 * any registry). Only the element the app uses: the view id.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link net.tsz.afinal.FinalActivity#initInjectedView} fills with the view of
 * this id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * afinal's also names click listeners; here only the id.
     */
    int id();
}
