/*
 * Nine distinct int constants, 1001 through 1009, declared on an interface.
 */
package com.dornevan.gwsc.utils;

public interface Globe {
	int STARTONE = 1001;
	int ENDONE = 1002;
	int STARTTIMEONE = 1003;
	int ENDTIMEONE = 1004;
	int STARTTWO = 1005;
	int ENDTWO = 1006;
	int STARTTIMETWO = 1007;
	int ENDTIMETWO = 1008;
	int TSWICH = 1009;
}
