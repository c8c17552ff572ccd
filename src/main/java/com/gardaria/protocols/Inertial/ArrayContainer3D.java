/*
 * Specializes ArrayContainer to a fixed three-element vector with component accessors, length,
 * tilt angles and arithmetic. Most operations come in up to three forms: in place on this
 * instance, static returning a new vector, and static writing into a caller-supplied result, which
 * avoids allocation in per-sample loops. The static initializer lets ring buffers preallocate
 * arrays of zero vectors. Every method indexes Data[0..2] directly, so Data must keep length
 * three.
 */
package com.gardaria.protocols.Inertial;

import com.gardaria.protocols.Utils.IGenericArrayInitializer;

public class ArrayContainer3D extends ArrayContainer
{
    /**
     * Multiply radians by Rad2Deg to get degrees and degrees by Deg2Rad to get radians; Roll_deg
     * and Pitch_deg use Rad2Deg.
     */
    public static final double Deg2Rad=Math.PI / 180;
    public static final double Rad2Deg=180 / Math.PI;

    /**
     * The returned factory fills every slot of the array with a new zero vector, so arrays built
     * from it hold no null entries.
     */
    public static IGenericArrayInitializer<ArrayContainer3D> InitializerGet()
    {
        return new IGenericArrayInitializer<ArrayContainer3D>()
        {
            @Override
            public ArrayContainer3D[] GetArray(int len)
            {
                ArrayContainer3D[] ret_val = new ArrayContainer3D[len];
                for (int i = 0; i < len; i++) {
                    ret_val[i] = new ArrayContainer3D();
                }
                return ret_val;
            }
        };
    }

    public double X()
    {
        return Data[0];
    }

    public void X(double val)
    {
        Data[0] = val;
    }

    public double Y()
    {
        return Data[1];
    }

    public void Y(double val)
    {
        Data[1] = val;
    }

    public double Z()
    {
        return Data[2];
    }

    public void Z(double val)
    {
        Data[2] = val;
    }

    /**
     * Euclidean length from the sum of squares of the three components; for example (3, 4, 0)
     * gives sqrt(9 + 16) = 5.
     */
    public double Modulus()
    {
        double lambda = 0;
        for(int i=0;i<3;i++)
            lambda += Data[i] * Data[i];
        return Math.sqrt(lambda);
    }

    public ArrayContainer3D()
    {
        Data = new double[3];
    }

    public ArrayContainer3D(double x, double y, double z)
    {
        Data = new double[3];

        Data[0] = x;
        Data[1] = y;
        Data[2] = z;
    }

    public void Set(double x, double y, double z)
    {
        Data[0] = x;
        Data[1] = y;
        Data[2] = z;
    }

    public void Reset()
    {
        Data[0] = 0;
        Data[1] = 0;
        Data[2] = 0;
    }

    /**
     * Copies only the first three entries, so a longer source array is accepted and a shorter one
     * throws.
     */
    public void Set(double[] data)
    {
        Data[0] = data[0];
        Data[1] = data[1];
        Data[2] = data[2];
    }

    /**
     * Copies the values instead of sharing the other vector's array, so later changes to data do
     * not affect this vector.
     */
    public void Set(ArrayContainer3D data)
    {
        Set(data.Data);
    }

    public double Roll_deg()
    {
        return Roll_rad() * Rad2Deg;
    }

    /**
     * Computed as -atan2(Y, Z), in the range -π to π; for example (0, 1, 1) gives atan2(1, 1) =
     * π/4, so the result is -π/4, which Roll_deg reports as -45.
     */
    public double Roll_rad()
    {
        return Math.atan2(Y(), Z()) * -1.0;
    }

    public double Pitch_deg()
    {
        return Pitch_rad() * Rad2Deg;
    }

    /**
     * The two negations cancel, so this equals atan(X / sqrt(Y² + Z²)) in the range -π/2 to π/2;
     * (1, 0, 1) gives atan(1) = π/4. With Y and Z both zero the division yields an infinity and
     * the result is ±π/2, or NaN when X is also zero.
     */
    public double Pitch_rad()
    {
        return Math.atan(-X() / Math.sqrt(Y() * Y() + Z() * Z())) * -1.0;
    }
//<editor-fold defaultstate="collapsed" desc="OPERATIONS">
    public void OpSum(ArrayContainer3D data)
    {
        Data[0] += data.Data[0];
        Data[1] += data.Data[1];
        Data[2] += data.Data[2];
    }

    /**
     * Allocates a new vector on each call, whereas the three-argument overloads write into an
     * existing one.
     */
    public static ArrayContainer3D OpSum(ArrayContainer3D arg1, ArrayContainer3D arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] + arg2.Data[0];
        ret_val.Data[1] = arg1.Data[1] + arg2.Data[1];
        ret_val.Data[2] = arg1.Data[2] + arg2.Data[2];

        return ret_val;
    }

    public static ArrayContainer3D OpSum(ArrayContainer3D arg1, double arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] + arg2;
        ret_val.Data[1] = arg1.Data[1] + arg2;
        ret_val.Data[2] = arg1.Data[2] + arg2;

        return ret_val;
    }

    /**
     * Writes into result; result may be arg1 or arg2, because each component reads only its own
     * index before writing it.
     */
    public static void OpSum(ArrayContainer3D arg1, ArrayContainer3D arg2,ArrayContainer3D result)
    {

        result.Data[0] = arg1.Data[0] + arg2.Data[0];
        result.Data[1] = arg1.Data[1] + arg2.Data[1];
        result.Data[2] = arg1.Data[2] + arg2.Data[2];
    }

    public static void OpSum(ArrayContainer3D arg1, double arg2, ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] + arg2;
        result.Data[1] = arg1.Data[1] + arg2;
        result.Data[2] = arg1.Data[2] + arg2;
    }

    public void OpSub(ArrayContainer3D data)
    {
        Data[0] -= data.Data[0];
        Data[1] -= data.Data[1];
        Data[2] -= data.Data[2];
    }

    public static ArrayContainer3D OpSub(ArrayContainer3D arg1, ArrayContainer3D arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] - arg2.Data[0];
        ret_val.Data[1] = arg1.Data[1] - arg2.Data[1];
        ret_val.Data[2] = arg1.Data[2] - arg2.Data[2];

        return ret_val;
    }

    public static ArrayContainer3D OpSub(ArrayContainer3D arg1, double arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] - arg2;
        ret_val.Data[1] = arg1.Data[1] - arg2;
        ret_val.Data[2] = arg1.Data[2] - arg2;

        return ret_val;
    }

    public static void OpSub(ArrayContainer3D arg1, ArrayContainer3D arg2, ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] - arg2.Data[0];
        result.Data[1] = arg1.Data[1] - arg2.Data[1];
        result.Data[2] = arg1.Data[2] - arg2.Data[2];
    }

    public static void OpSub(ArrayContainer3D arg1, double arg2, ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] - arg2;
        result.Data[1] = arg1.Data[1] - arg2;
        result.Data[2] = arg1.Data[2] - arg2;
    }

    /**
     * Multiplies component by component, not a dot or cross product: (1, 2, 3) times (4, 5, 6)
     * leaves (4, 10, 18).
     */
    public void OpMul(ArrayContainer3D data)
    {
        Data[0] *= data.Data[0];
        Data[1] *= data.Data[1];
        Data[2] *= data.Data[2];
    }

    public void OpMul(double data)
    {
        Data[0] *= data;
        Data[1] *= data;
        Data[2] *= data;
    }

    public static ArrayContainer3D OpMul(ArrayContainer3D arg1, ArrayContainer3D arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] * arg2.Data[0];
        ret_val.Data[1] = arg1.Data[1] * arg2.Data[1];
        ret_val.Data[2] = arg1.Data[2] * arg2.Data[2];

        return ret_val;
    }

    public static ArrayContainer3D OpMul(ArrayContainer3D arg1, double arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] * arg2;
        ret_val.Data[1] = arg1.Data[1] * arg2;
        ret_val.Data[2] = arg1.Data[2] * arg2;

        return ret_val;
    }

    public static void OpMul(ArrayContainer3D arg1, ArrayContainer3D arg2, ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] * arg2.Data[0];
        result.Data[1] = arg1.Data[1] * arg2.Data[1];
        result.Data[2] = arg1.Data[2] * arg2.Data[2];
    }

    public static void OpMul(ArrayContainer3D arg1, double arg2, ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] * arg2;
        result.Data[1] = arg1.Data[1] * arg2;
        result.Data[2] = arg1.Data[2] * arg2;
    }

    /**
     * Divides component by component with plain double arithmetic, so a zero divisor yields an
     * infinity or NaN rather than an exception.
     */
    public static ArrayContainer3D OpDiv(ArrayContainer3D arg1, ArrayContainer3D arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] / arg2.Data[0];
        ret_val.Data[1] = arg1.Data[1] / arg2.Data[1];
        ret_val.Data[2] = arg1.Data[2] / arg2.Data[2];

        return ret_val;
    }

    public static ArrayContainer3D OpDiv(ArrayContainer3D arg1, double arg2)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();
        ret_val.Data[0] = arg1.Data[0] / arg2;
        ret_val.Data[1] = arg1.Data[1] / arg2;
        ret_val.Data[2] = arg1.Data[2] / arg2;

        return ret_val;
    }

    public static void OpDiv(ArrayContainer3D arg1, ArrayContainer3D arg2,ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] / arg2.Data[0];
        result.Data[1] = arg1.Data[1] / arg2.Data[1];
        result.Data[2] = arg1.Data[2] / arg2.Data[2];
    }

    public static void OpDiv(ArrayContainer3D arg1, double arg2, ArrayContainer3D result)
    {
        result.Data[0] = arg1.Data[0] / arg2;
        result.Data[1] = arg1.Data[1] / arg2;
        result.Data[2] = arg1.Data[2] / arg2;
    }

    /**
     * Right-handed cross product; (1, 0, 0) × (0, 1, 0) gives (0, 0, 1).
     */
    public static ArrayContainer3D OpCrossProduct(ArrayContainer3D first, ArrayContainer3D second)
    {
        ArrayContainer3D ret_val = new ArrayContainer3D();

        ret_val.Data[0] = first.Data[1] * second.Data[2] - first.Data[2] * second.Data[1];
        ret_val.Data[1] = first.Data[2] * second.Data[0] - first.Data[0] * second.Data[2];
        ret_val.Data[2] = first.Data[0] * second.Data[1] - first.Data[1] * second.Data[0];

        return ret_val;
    }

    /**
     * result must be a different object from first and second: Data[0] is written before the lines
     * for components 1 and 2 read Data[0] of the inputs.
     */
    public static void OpCrossProduct(ArrayContainer3D first, ArrayContainer3D second, ArrayContainer3D result)
    {
        result.Data[0] = first.Data[1] * second.Data[2] - first.Data[2] * second.Data[1];
        result.Data[1] = first.Data[2] * second.Data[0] - first.Data[0] * second.Data[2];
        result.Data[2] = first.Data[0] * second.Data[1] - first.Data[1] * second.Data[0];
    }
//</editor-fold>

}
