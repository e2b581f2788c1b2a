/*
 * A serializable object whose equality and hash depend only on its id and its exact runtime class,
 * so two objects of one class with equal ids, including two null ids, are equal.
 */
package com.base.core;

import java.io.Serializable;

/**
 * 以id区分的数据对象
 */
public class IDObject implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String mId;

	public IDObject(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Because runtime classes are compared, a subclass instance never equals a base instance
		// with the same id.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		String id = ((IDObject) o).mId;
		return mId == null ? id == null : mId.equals(id);
	}

	@Override
	public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}
}
