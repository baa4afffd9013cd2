/*
 * Abstract class joining f_2 with g1 without adding members.
 */
package d.a

public abstract class e_2 : f_2(), g1
