/*
 * Maps each gender to a fixed integer code: 0, 1 or 2.
 */
package com.mb.cl.account;

public enum Gender {
    Unknown(0),
    Male(1),
    Female(2);
    private int value = 0;
    Gender(int v) {
        value = v;
    }
    public int getValue(){
    	return this.value;
    }
}
