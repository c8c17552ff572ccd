/*
 * Decodes a button-state byte in which each of the low four bits marks one key as pressed: 0x08
 * up, 0x04 down, 0x02 enter and 0x01 cancel.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class ForceOneButtons {

	public byte Mask;

	public boolean isUPPressed() { return ((Mask & 0x08) == 0x08);}
	
	public boolean isDOWNPressed() { return ((Mask & 0x04) == 0x04); }
	
	public boolean isENTERPressed() { return ((Mask & 0x02) == 0x02); }
	
	public boolean isCANCPressed() { return ((Mask & 0x01) == 0x01); }
	
	public ForceOneButtons(byte mask)
	{
		Mask = mask;
	}
}
