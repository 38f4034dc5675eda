// Stand-in for the MD360Player4Android (vrlib) director factory: not the real library.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {

    public abstract MD360Director createDirector(int index);
}
