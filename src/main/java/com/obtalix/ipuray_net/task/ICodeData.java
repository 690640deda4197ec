/*
 * Contract for code data that is read as a byte array or as a char array.
 */
package com.obtalix.ipuray_net.task;

public interface ICodeData {

    byte[] getBytes();

    char[] getU8s();

}
