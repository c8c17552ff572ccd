/*
 * Propagates a 3-D state vector together with a bias estimate, one Next call per gyro and accel
 * sample pair. The constructor seeds _xi and _grav with the initial vector. Next updates _b,
 * builds a rotation matrix from the corrected rate and applies it to _xi. Grav, Xi and b return
 * the live internal vectors, so callers see each update.
 */
package com.gardaria.protocols.Inertial;

public class EKF
{
// <editor-fold defaultstate="collapsed" desc="private declaration">

    ArrayContainer3D _cx = new ArrayContainer3D();
    ArrayContainer3D _gb = new ArrayContainer3D();
    Matrix3D _ak = new Matrix3D();
    Matrix3D _sk = new Matrix3D();
    Matrix3D _sk_tmp = new Matrix3D();
    private ArrayContainer3D _b = new ArrayContainer3D();
    private ArrayContainer3D _xi = new ArrayContainer3D();
    private ArrayContainer3D _grav = new ArrayContainer3D();
    private double _tc;
    public double Kb;
    public double Kx;

// </editor-fold>
    public ArrayContainer3D Grav()
    {
        return _grav;
    }

    public ArrayContainer3D Xi()
    {
        return _xi;
    }

    public ArrayContainer3D b()
    {
        return _b;
    }
    double _Kbtc;
    double _Kx_Kbtc;

    public double Tc()
    {
        return _tc;
    }

    public EKF(ArrayContainer3D initialVirtual, double tc, double biasGain, double stateGain)
    {
        _xi.Set(initialVirtual);
        _grav.Set(initialVirtual);

        _tc = tc;
        Kb = biasGain;
        Kx = stateGain;


        // These products are computed only here, so assigning Kb or Kx later does not change Next.
        _Kbtc = Kb * _tc;         //Constant!
        _Kx_Kbtc = Kx / _Kbtc;   //Constant!
    }

    public void Next(ArrayContainer3D gyro, ArrayContainer3D accel)
    {
        ArrayContainer3D.OpCrossProduct(_xi, gyro, _cx);
        _cx.OpMul(_Kbtc);
        _b.OpSum(_cx);

        // Scaling the cross product first by Kb·tc and now by Kx/(Kb·tc) leaves it scaled by Kx
        // alone.
        _cx.OpMul(_Kx_Kbtc);
        ArrayContainer3D.OpSub(accel, _b, _gb);
        _gb.OpSub(_cx);

		//Set matrix to Eye
        _ak.SetEye();

        Matrix3D.GetMatrix_skO(_gb, _sk);
        double mdl, ang;
        mdl = _gb.Modulus();

        _gb.OpMul(_tc);
        ang = _gb.Modulus();

        // Builds I − sin(ang)/mdl·S + (1 − cos(ang))/mdl²·S², with ang = mdl·tc; a zero rate makes
        // mdl zero and both factors NaN.
        Matrix3D.OpMul(_sk, Math.sin(ang) / mdl, _sk_tmp);
        _ak.OpSub(_sk_tmp);

        Matrix3D.OpMul(_sk, _sk, _sk_tmp);
        _sk_tmp.OpMul((1 - Math.cos(ang)) / (mdl * mdl));
        _ak.OpSum(_sk_tmp);

        Matrix3D.OpMul(_ak, _xi, _grav);
        _xi.Set(_grav);
    }
}
