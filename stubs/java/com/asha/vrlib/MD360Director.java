// Stand-in for the MD360Player4Android (vrlib) camera director: not the real library.
package com.asha.vrlib;

/**
 * Stores only angle X; vrlib's also computes view matrices.
 */
public class MD360Director {

    private final float angleX;

    private MD360Director(Builder builder) {
        angleX = builder.angleX;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float angleX;

        public Builder setAngleX(float angleX) {
            this.angleX = angleX;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(this);
        }
    }
}
