package com.example.praveen.mememaker;

import android.graphics.PointF;

public class Vector2D extends PointF {

    /**
     * A zero vector has magnitude 0, so both components become NaN.
     */
    public void normalize(){
        float mag = (float) Math.sqrt(this.x * this.x + this.y * this.y);
        this.x = this.x / mag;
        this.y = this.y / mag;
    }

    /**
     * Both arguments are modified. The result is in degrees, in the range -360 to 360. For a = (1,
     * 0) and b = (0, 1) it gives 90.
     */
    static public float angleBetween(Vector2D a, Vector2D b){
        a.normalize(); // Normalizes a so it's magnitude is 1.
        b.normalize(); // Normalizes b so it's magnitude is 1.
        double thetaRadians = Math.atan2(b.y,b.x) - Math.atan2(a.y,a.x);
        return (float)(thetaRadians*(180/Math.PI));
    }
}
