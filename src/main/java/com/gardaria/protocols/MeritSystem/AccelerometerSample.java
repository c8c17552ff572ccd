/*
 * Holds one three-axis acceleration reading as public X, Y and Z doubles.
 */
package com.gardaria.protocols.MeritSystem;

public class AccelerometerSample
{
    public double X;
    public double Y;
    public double Z;
    
    public AccelerometerSample(){}
    public AccelerometerSample(double x, double y, double z){X=x;Y=y;Z=z;}
}
