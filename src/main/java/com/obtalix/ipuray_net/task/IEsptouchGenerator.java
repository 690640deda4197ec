/*
 * Contract for a generator that yields two two-dimensional byte arrays.
 */
package com.obtalix.ipuray_net.task;

public interface IEsptouchGenerator {

    byte[][] getDCBytes2();

    byte[][] getGCBytes2();

}
