// Plain stand-in for Minecraft: rotations about an axis, with JOML.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Axis {
    /**
     * Only +Z exists here; the game also has X and Y axes.
     */
    public static final Axis f_252403_ = new Axis(new Vector3f(0, 0, 1));

    private final Vector3f axis;

    private Axis(Vector3f axis) {
        this.axis = axis;
    }

    public Quaternionf m_252977_(float degrees) {
        return new Quaternionf().rotationAxis((float) Math.toRadians(degrees), axis);
    }
}
