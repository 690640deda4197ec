package com.litesuits.bluetooth;

public final class R {
   
}
