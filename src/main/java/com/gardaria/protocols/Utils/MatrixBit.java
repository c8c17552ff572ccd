/*
 * Stores a bit matrix packed eight columns per byte, one byte array per row. Bit 7 of each byte is
 * the leftmost column. Width and height are logical sizes, and the rows may hold more bits than
 * the width. SizeBytes and the byte exports count the full rows. Set and Get check the logical
 * bounds and address column x of row y as byte x/8, bit 7 - x%8.
 */
package com.gardaria.protocols.Utils;

import java.security.InvalidParameterException;

public class MatrixBit{
    int _width,_height;
    public int Width() {
        return _width;
    }
    public void  WidthSetToPhysical() {
        // Widens the logical width to every bit in a row; 3 bytes per row gives 24.
        _width=8*_m[0].length;
    }

    public int Height() {
        return _height;
    }
    public int Size() {
        return _width*_height;
    }
    public int SizeBytes() {
        return _m.length*_m[0].length;
    }

    public byte[][] MatrixByteGet () {
        return _m;
    }
    public byte [] MatrixToByteArray (){

        // Joins the rows in order, taking every row to be as long as row 0.
        byte[] ret=new byte[_m.length*_m[0].length];
        for(int i = 0; i< _m.length; i++){
            Utilities.ArrayCopy(_m[i],0,ret,i*_m[0].length,_m[0].length);
        }
        return ret;

    }
    public byte [] MatrixToByteArray (int startRow, int numRows){
        // Copies rows startRow to startRow+numRows-1 back to back.
        byte[] ret = new byte[_m[0].length *numRows];
        for(int i = 0; i < numRows; i++) {
            Utilities.ArrayCopy(_m[i + startRow],0,ret,i*_m[0].length,_m[0].length);
        }
        return ret;
    }

    private byte[][] _m;
    public MatrixBit(int width, int height) {
        this._height = height;
        this._width = width;


        // Rounds up to whole bytes: width 10 gives 2 bytes per row, and width 16 also gives 2.
        int colNum=width%8!=0 ? (width/8)+1:width/8;
        _m = new byte[height][colNum];
    }

    public MatrixBit(int width, int height, byte[][] m) {
        this._height = height;
        this._width = width;
        _m =m;
    }
    public MatrixBit(byte[][] m){
        // Width is taken as 8 times the bytes per row and height as the row count. A 2 by 3 array
        // gives height 2 and width 24.
        _height=m.length;
        _width=8* m[0].length;
        _m=m;
    }

    public void Set(int x, int y, byte value) {
        if(x>=_width||y>=_height||x<0||y<0) {
            throw new RuntimeException("Index out of range");
        }

        //0 0 1 0 1 0 0 0
        //
        //0 0 0 1 0 0 0 0
        if(value!=0) {
            // For x = 10 this ORs mask 0x20 into byte 1 (bit 5).
            _m[y][x/8] |=1<<(7-(x%8));
        }

        //1 0 0 1 1 0 0 0
        //
        //0 0 0 1 0 0 0 0
        //1 0 0 0 1 0 0 0
        if(value==0) {
            _m[y][x/8] &= ~(1<<(7-(x%8)));
        }

    }
    public byte Get(int x,int y){
        if(x>=_width||y>=_height||x<0||y<0) {
            throw new RuntimeException("Index out of range");
        }

        // Shifts the addressed bit down to position 0 and masks it, so the result is 0 or 1.
        return (byte) ((_m[y][x/8]>>(7-(x%8)))&1);

    }
    public byte[] GetRow(int index){
        // Returns the row array itself, so writing to it changes the matrix.
        return _m[index];
    }
    public void SetRow(int index,byte[] row){
        if(_m[index].length!=row.length){
            throw new InvalidParameterException("Parameter data has an incorrect length");
        }
        if(index<0|| index>Height()-1) {
            throw new InvalidParameterException("invalid index, index out of range");
        }
        Utilities.ArrayCopy(row,0,_m[index],0,row.length);
    }
}
