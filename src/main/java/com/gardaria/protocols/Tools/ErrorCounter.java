/*
 * Tallies outcomes: each IncOk or IncErr call adds one to the total, and errors are counted per
 * type index in an array sized at construction. ErrorsTot sums that array, and toString prints all
 * the counts.
 */
package com.gardaria.protocols.Tools;

import com.gardaria.protocols.Utils.Utilities;

/**
 * Classe per il conteggio degli errori
 */
public class ErrorCounter {

	int _tot = 0;
	int _ok = 0;
	int[] _err;

	public ErrorCounter(int maxErr) {
		_err = new int[maxErr];
	}

	public void IncOk() {
		_ok++;
		_tot++;
	}

	/**
	 * errType must lie in 0..maxErr-1, otherwise the array access throws before the total is
	 * touched.
	 */
	public void IncErr(int errType) {
		_err[errType]++;
		_tot++;
	}

	public void Reset() {
		_ok = 0;
		_tot = 0;
		for (int i = 0; i < _err.length; i++)
			_err[i] = 0;
	}

	public int Total() {
		return _tot;
	}

	public int Ok() {
		return _ok;
	}

	/**
	 * Returns the live counter array, so later increments and Reset show through it.
	 */
	public int[] Errors() {
		return _err;
	}

	public int ErrorsTot() {
		int ret = 0;
		for (int i = 0; i < _err.length; i++)
			ret += _err[i];
		return ret;
	}

	public String toString() {
		return "Tot: " + _tot + " Ok: " + _ok + " Err: " + ErrorsTot() + " [" + Utilities.ArrayPrint(",", false, _err) + "]";
	}
}
