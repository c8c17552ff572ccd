/*
 * Double-precision 3×3 matrix stored row-major as V[row][col], with static builders for identity,
 * skew-symmetric, single-axis rotation and roll-pitch-yaw matrices, a rotation-step helper Ak and
 * a frame builder from two vectors. Arithmetic comes in three forms. Static methods allocate a new
 * result, overloads taking res write into a caller-supplied matrix or vector, and instance methods
 * change this in place. Rotation builders compose through OpMul, so the order of factors decides
 * which axis acts first on a column vector.
 */
package com.gardaria.protocols.Inertial;

public class Matrix3D  {

    public double [][] V = new double[3][3];

    public Matrix3D(){ }

    /**
     * Rule-of-Sarrus expansion. The identity gives 1, and any matrix with two equal rows gives 0.
     */
    public double Det()
    {
        return V[0][0]*V[1][1]*V[2][2]
                +V[0][1]*V[1][2]*V[2][0]
                +V[0][2]*V[1][0]*V[2][1]
                -V[0][2]*V[1][1]*V[2][0]
                -V[0][1]*V[1][0]*V[2][2]
                -V[0][0]*V[1][2]*V[2][1];
    }

    /**
     * Returns a new matrix with rows and columns swapped and leaves M unchanged. For the
     * single-axis rotations built here, the transpose is also the inverse.
     */
    public static Matrix3D T (Matrix3D M)
    {
        Matrix3D res = new Matrix3D();
        res.V[0][0] = M.V[0][0];
        res.V[1][0] = M.V[0][1];
        res.V[2][0] = M.V[0][2];

        res.V[0][1] = M.V[1][0];
        res.V[1][1] = M.V[1][1];
        res.V[2][1] = M.V[1][2];

        res.V[0][2] = M.V[2][0];
        res.V[1][2] = M.V[2][1];
        res.V[2][2] = M.V[2][2];

        return res;
    }

    /**
     * Overwrites this in place, while GetMatrix_Eye allocates a fresh identity.
     */
    public void SetEye (){
        V[0][0] =  1; V[0][1] =  0; V[0][2] = 0;
        V[1][0] =  0; V[1][1] =  1; V[1][2] = 0;
        V[2][0] =  0; V[2][1] =  0; V[2][2] = 1;
    }

    public void Set (Matrix3D M){
            V[0][0] = M.V[0][0]; V[0][1] = M.V[0][1]; V[0][2] = M.V[0][2];
            V[1][0] = M.V[1][0]; V[1][1] = M.V[1][1]; V[1][2] = M.V[1][2];
        V[2][0] = M.V[2][0]; V[2][1] = M.V[2][1]; V[2][2] = M.V[2][2];
    }

    public static Matrix3D GetMatrix_Eye (){

        Matrix3D res = new Matrix3D();
        res.V[0][0] =  1; res.V[0][1] =  0; res.V[0][2] = 0;
        res.V[1][0] =  0; res.V[1][1] =  1; res.V[1][2] = 0;
        res.V[2][0] =  0; res.V[2][1] =  0; res.V[2][2] = 1;
        return res;
    }

    /**
     * Builds the skew-symmetric matrix K of the vector, so K·v equals the vector crossed with v.
     * For example, with (0, 0, 1), K·(1, 0, 0) gives (0, 1, 0).
     */
    static Matrix3D GetMatrix_skO (ArrayContainer3D acc)
    {
        Matrix3D res = new Matrix3D();
        res.V[0][0] =  0; res.V[0][1] = -acc.Data[2]; res.V[0][2] = acc.Data[1];
        res.V[1][0] =  acc.Data[2]; res.V[1][1] =  0; res.V[1][2] = -acc.Data[0];
        res.V[2][0] = -acc.Data[1]; res.V[2][1] = acc.Data[0]; res.V[2][2] = 0;
        return res;
    }

    /**
     * Writes the same entries into the caller's res and returns it, so nothing is allocated.
     */
    static Matrix3D GetMatrix_skO (ArrayContainer3D acc,Matrix3D res)
    {
        res.V[0][0] =  0; res.V[0][1] = -acc.Data[2]; res.V[0][2] = acc.Data[1];
        res.V[1][0] =  acc.Data[2]; res.V[1][1] =  0; res.V[1][2] = -acc.Data[0];
        res.V[2][0] = -acc.Data[1]; res.V[2][1] = acc.Data[0]; res.V[2][2] = 0;
        return res;
    }


    /**
     * With a = acc.Modulus(), b the Modulus of acc scaled by t, and K the skew matrix of acc, the
     * result is I − (sin b / a)·K + ((1 − cos b)/a²)·K². When Modulus is the Euclidean length,
     * this is the Rodrigues rotation by angle b about acc's direction with the sine term negated,
     * which is the transpose of the rotation by +b. A zero a turns the 0/0 coefficients, and so
     * every entry, into NaN.
     */
    static Matrix3D Ak (ArrayContainer3D acc, double t)
    {
        Matrix3D eye = GetMatrix_Eye();
        Matrix3D skO = GetMatrix_skO(acc);
        double a = acc.Modulus();
        double b = ArrayContainer3D.OpMul(acc,t).Modulus();

        return Matrix3D.OpSum(
                Matrix3D.OpSub(
                        eye,
                        Matrix3D.OpMul(
                                skO,
                                (Math.sin(b)/a))),
                Matrix3D.OpMul(
                        Matrix3D.OpMul(
                                skO,
                                skO),
                        ((1-Math.cos(b))/(a*a))));
    }

    /**
     * Computes Rx(roll)·Ry(pitch)·Rz(yaw). Applied to a column vector, yaw acts first, then pitch,
     * then roll.
     */
    public static Matrix3D Rotation_RPY(double roll, double pitch, double yaw)
    {
        return                OpMul(
                         OpMul(
                           Matrix3D.Rotation(Angle.Roll_X,roll)
                          ,Matrix3D.Rotation(Angle.Pitch_Y, pitch))
                         , Matrix3D.Rotation(Angle.Yaw_Z, yaw));
    }

    /**
     * With transpose set, multiplies the transposed factors in reverse order, Rzᵀ·Ryᵀ·Rxᵀ. That
     * product equals (Rx·Ry·Rz)ᵀ, the transpose of the untransposed result.
     */
    public static Matrix3D Rotation_RPY(double roll, double pitch, double yaw, boolean transpose){
        if (!transpose) return Rotation_RPY(roll,pitch,yaw);

        return                OpMul(
                        OpMul(
                                Matrix3D.Rotation(Angle.Yaw_Z, yaw,true),
                                Matrix3D.Rotation(Angle.Pitch_Y, pitch,true))
                        , Matrix3D.Rotation(Angle.Roll_X, roll,true));
    }
        // Columns: the part of 'to' orthogonal to 'from', cross(-from, to) scaled by the same norm, and 'from'
        public static Matrix3D Rotation (ArrayContainer3D from, ArrayContainer3D to)
    {
        // Entry [x][y] is from[x]·to[y]. Multiplied by from, it gives from scaled by the dot
        // product of to and from, so u is the part of to orthogonal to from only when from has
        // unit length. Example: from = (0,0,1) and to = (1,0,1) give dot 1 and u = (1,0,0).
        Matrix3D fromPar = new Matrix3D();

        for (int x =0;x<3;x++)
        for (int y =0;y<3;y++)
             fromPar.V[x][y] = from.Data[x]* to.Data[y];

        ArrayContainer3D u = ArrayContainer3D.OpSub(to, OpMul(fromPar,from));
        double ux2 = u.Modulus();
        ArrayContainer3D i3 = ArrayContainer3D.OpCrossProduct(ArrayContainer3D.OpMul(from,-1),to);

        Matrix3D m = new Matrix3D();

        // The first two columns share the divisor ux2. When to is parallel to a unit-length from,
        // u is the zero vector, and a zero ux2 makes those six entries non-finite.
        m.V[0][0] = u.Data[0] / ux2; m.V[0][1] = i3.Data[0] / ux2; m.V[0][2] = from.Data[0];
        m.V[1][0] = u.Data[1] / ux2; m.V[1][1] = i3.Data[1] / ux2; m.V[1][2] = from.Data[1];
        m.V[2][0] = u.Data[2] / ux2; m.V[2][1] = i3.Data[2] / ux2; m.V[2][2] = from.Data[2];

       return m;
    }

    public enum Angle
    {
        Pitch_Y,
        Roll_X,
        Yaw_Z
    }

    public static Matrix3D Rotation(Angle angle,double t){
        return Rotation(angle,t, false);
    }
    /**
     * cos and sin are rounded to float before being stored, so the entries carry only single
     * precision. Transpose flips the sign of both sine terms, giving the rotation by −t. Example:
     * Yaw_Z with t = π/2 and no transpose sets V[0][1] = −1 and V[1][0] = 1, which turns (1,0,0)
     * into about (0,1,0).
     */
    public static Matrix3D Rotation(Angle angle,double t, boolean transpose)
    {
        Matrix3D res = GetMatrix_Eye();
        float c = (float)Math.cos(t);
        float s = (float)Math.sin(t);

        switch (angle)
        {
            case Pitch_Y:
                res.V[0][0] =  c; res.V[0][2] = transpose? -s:s;
                res.V[2][0] = transpose? s:-s; res.V[2][2] = c;
                break;
            case Roll_X:
                res.V[1][1] =  c; res.V [1][2]= transpose? s:-s;
                res.V[2][1] = transpose? -s:s; res.V[2][2] = c;
                break;
            case Yaw_Z:
                res.V[0][0] =  c; res.V[0][1] = transpose? s:-s;
                res.V[1][0] = transpose? -s:s; res.V[1][1] = c;
                break;
        }
        return res;
    }


    /**
     * Element-wise sum into a new matrix. Neither input changes.
     */
    public static Matrix3D OpSum (Matrix3D A, Matrix3D B){
     Matrix3D res = new Matrix3D();
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                res.V[x][y] = A.V[x][y] + B.V[x][y];
            }

        return res;
    }

    /**
     * Although non-static, this reads only A and B and writes only res. Each entry is read and
     * written at the same index, so res may be A or B.
     */
    public void OpSum(Matrix3D A, Matrix3D B, Matrix3D res){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                res.V[x][y] = A.V[x][y] + B.V[x][y];
            }
    }

    public void OpSum(Matrix3D B){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                this.V[x][y] += B.V[x][y];
            }
    }

    /**
     * Adds t to all nine entries, not only the diagonal. The identity with t = 1 becomes 2 on the
     * diagonal and 1 elsewhere.
     */
    public void OpSum(double t){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                this.V[x][y] += t;
            }
    }

    public void OpSub(Matrix3D B){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                this.V[x][y] -= B.V[x][y];
            }
    }

    public void OpSub(double t){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                this.V[x][y] -= t;
            }
    }

    public static Matrix3D OpSub (Matrix3D A, Matrix3D B){
        Matrix3D res = new Matrix3D();
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                res.V[x][y] = A.V[x][y] - B.V[x][y];
            }
        return res;
    }

    /**
     * Element-wise, so res may be the same object as A or B.
     */
    public static void OpSub (Matrix3D A, Matrix3D B, Matrix3D res){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++){
                res.V[x][y] = A.V[x][y] - B.V[x][y];
            }

    }

    /**
     * Each entry is row x of a times column y of b. The product is not commutative, so OpMul(a, b)
     * and OpMul(b, a) generally differ.
     */
    public static Matrix3D OpMul (Matrix3D a, Matrix3D b){
        Matrix3D res = new Matrix3D();
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++)
            res.V[x][y] = a.V[x][0]*b.V[0][y]
                     + a.V[x][1]*b.V[1][y]
                     + a.V[x][2]*b.V[2][y];

        return res;
    }

    /**
     * res must be a different object from a and b. Entries of res are overwritten while later
     * entries still read the inputs, so aliasing would mix new values into the product.
     */
    public static void OpMul (Matrix3D a, Matrix3D b, Matrix3D res){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++)
                res.V[x][y] = a.V[x][0]*b.V[0][y]
                        + a.V[x][1]*b.V[1][y]
                        + a.V[x][2]*b.V[2][y];
    }

    public static ArrayContainer3D OpMul(Matrix3D M, ArrayContainer3D A)
    {
        ArrayContainer3D res = new ArrayContainer3D();
        res.Data[0] = M.V[0][0]*A.Data[0] + M.V[0][1]*A.Data[1] + M.V[0][2]*A.Data[2];
        res.Data[1] = M.V[1][0]*A.Data[0] + M.V[1][1]*A.Data[1] + M.V[1][2]*A.Data[2];
        res.Data[2] = M.V[2][0]*A.Data[0] + M.V[2][1]*A.Data[1] + M.V[2][2]*A.Data[2];
        return res;
    }

    /**
     * res must not be A, because Data[0] is overwritten before rows 1 and 2 read A.Data[0].
     */
    public static void OpMul(Matrix3D M, ArrayContainer3D A, ArrayContainer3D res)
    {
        res.Data[0] = M.V[0][0]*A.Data[0] + M.V[0][1]*A.Data[1] + M.V[0][2]*A.Data[2];
        res.Data[1] = M.V[1][0]*A.Data[0] + M.V[1][1]*A.Data[1] + M.V[1][2]*A.Data[2];
        res.Data[2] = M.V[2][0]*A.Data[0] + M.V[2][1]*A.Data[1] + M.V[2][2]*A.Data[2];
    }

    /**
     * Scales every entry by t into a new matrix. The overload with res writes into the caller's
     * matrix, and the instance OpMul(double) scales this.
     */
    public static Matrix3D OpMul(Matrix3D M,double t)
    {
        Matrix3D res = new Matrix3D();
        res.V[0][0] =  M.V[0][0] * t; res.V[0][1] =  M.V[0][1] * t; res.V[0][2] =  M.V[0][2] * t;
        res.V[1][0] =  M.V[1][0] * t; res.V[1][1] =  M.V[1][1] *t; res.V[1][2] =  M.V[1][2] *t;
        res.V[2][0] =  M.V[2][0] * t; res.V[2][1] =  M.V[2][1] *t; res.V[2][2] =  M.V[2][2]*t;
        return res;
    }

    public static void OpMul(Matrix3D M,double t,Matrix3D res)
    {
        res.V[0][0] =  M.V[0][0] * t; res.V[0][1] =  M.V[0][1] * t; res.V[0][2] =  M.V[0][2] * t;
        res.V[1][0] =  M.V[1][0] * t; res.V[1][1] =  M.V[1][1] *t; res.V[1][2] =  M.V[1][2] *t;
        res.V[2][0] =  M.V[2][0] * t; res.V[2][1] =  M.V[2][1] *t; res.V[2][2] =  M.V[2][2]*t;

    }

    public void OpMul(double t){
        for (int x=0;x<3;x++)
            for (int y=0;y<3;y++)
                V[x][y]*=t;
    }

    /**
     * Prints one bracketed row per line, with rows separated by CR LF.
     */
    @Override
    public String toString() {
        return String.format("[%f,%f,%f,]\r\n[%f,%f,%f]\r\n[%f,%f,%f]",
                V[0][0],V[0][1],V[0][2],
                V[1][0],V[1][1],V[1][2],
                V[2][0],V[2][1],V[2][2]
        );
    }
}
