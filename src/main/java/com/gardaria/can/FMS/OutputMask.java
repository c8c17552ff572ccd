/*
 * Wraps a bit mask in which each bit from 0 to 28 stands for one group listed in OutputMaskFlags.
 * Each group has a public getter and a package-private setter. Every accessor passes the enum's
 * single-bit value to FlagCheck or FlagSet, both inherited from FlagContainerLong, so the enum's
 * shift amounts are the only place bit positions are defined. The constructor stores a raw int
 * straight into the inherited _mask, so an already decoded mask can be wrapped without setting
 * flags one by one.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.FlagContainerLong;

public class OutputMask extends FlagContainerLong
{
	// flag getters and setters
	public boolean CCVSG() { return FlagCheck(OutputMaskFlags.CCVS.Value());}
	/**
	 * Setters have no access modifier, so only code in com.gardaria.can.FMS can change flags; code
	 * elsewhere can only read them. The boolean is passed straight through to FlagSet.
	 */
	void CCVSG(boolean set) { FlagSet(OutputMaskFlags.CCVS.Value(),set); }
	
	public boolean EEC2(){ return FlagCheck(OutputMaskFlags.EEC2.Value());}
	void EEC2(boolean set) { FlagSet(OutputMaskFlags.EEC2.Value(),set); }
	
	public boolean LFC(){ return FlagCheck(OutputMaskFlags.LFC.Value());}
	void LFC(boolean set) { FlagSet(OutputMaskFlags.LFC.Value(),set); }
	
	public boolean DD(){ return FlagCheck(OutputMaskFlags.DD.Value());}
	void DD(boolean set) { FlagSet(OutputMaskFlags.DD.Value(),set); }
	
	public boolean EEC1(){ return FlagCheck(OutputMaskFlags.EEC1.Value());}
	void EEC1(boolean set) { FlagSet(OutputMaskFlags.EEC1.Value(),set); }
	
	public boolean HOURS(){ return FlagCheck(OutputMaskFlags.HOURS.Value());}
	void HOURS(boolean set) { FlagSet(OutputMaskFlags.HOURS.Value(),set); }
	
	public boolean VI(){ return FlagCheck(OutputMaskFlags.VI.Value());}
	void VI(boolean set) { FlagSet(OutputMaskFlags.VI.Value(),set); }
	
	public boolean FMS(){ return FlagCheck(OutputMaskFlags.FMS.Value());}
	void FMS(boolean set) { FlagSet(OutputMaskFlags.FMS.Value(),set); }
	
	public boolean VHDR(){ return FlagCheck(OutputMaskFlags.VHDR.Value());}
	void VHDR(boolean set) { FlagSet(OutputMaskFlags.VHDR.Value(),set); }
	
	public boolean TCO(){ return FlagCheck(OutputMaskFlags.TCO.Value());}
	void TCO(boolean set) { FlagSet(OutputMaskFlags.TCO.Value(),set); }
	
	public boolean ET1(){ return FlagCheck(OutputMaskFlags.ET1.Value());}
	void ET1(boolean set) { FlagSet(OutputMaskFlags.ET1.Value(),set); }
	
	public boolean AMB(){ return FlagCheck(OutputMaskFlags.AMB.Value());}
	void AMB(boolean set) { FlagSet(OutputMaskFlags.AMB.Value(),set); }
	
	public boolean DI(){ return FlagCheck(OutputMaskFlags.DI.Value());}
	void DI(boolean set) { FlagSet(OutputMaskFlags.DI.Value(),set); }
	
	public boolean LFE(){ return FlagCheck(OutputMaskFlags.LFE.Value());}
	void LFE(boolean set) { FlagSet(OutputMaskFlags.LFE.Value(),set); }
	
	public boolean VW(){ return FlagCheck(OutputMaskFlags.VW.Value());}
	void VW(boolean set) { FlagSet(OutputMaskFlags.VW.Value(),set); }
	
	public boolean SERV(){ return FlagCheck(OutputMaskFlags.SERV.Value());}
	void SERV(boolean set) { FlagSet(OutputMaskFlags.SERV.Value(),set); }
	
	public boolean PTODE(){ return FlagCheck(OutputMaskFlags.PTODE.Value());}
	void PTODE(boolean set) { FlagSet(OutputMaskFlags.PTODE.Value(),set); }
	
	public boolean HRLFC(){ return FlagCheck(OutputMaskFlags.HRLFC.Value());}
	void HRLFC(boolean set) { FlagSet(OutputMaskFlags.HRLFC.Value(),set); }
	
	public boolean DC1(){ return FlagCheck(OutputMaskFlags.DC1.Value());}
	void DC1(boolean set) { FlagSet(OutputMaskFlags.DC1.Value(),set); }

	public boolean DC2(){ return FlagCheck(OutputMaskFlags.DC2.Value());}
	void DC2(boolean set) { FlagSet(OutputMaskFlags.DC2.Value(),set); }

	public boolean TD(){ return FlagCheck(OutputMaskFlags.TD.Value());}
	void TD(boolean set) { FlagSet(OutputMaskFlags.TD.Value(),set); }

	public boolean AS(){ return FlagCheck(OutputMaskFlags.AS.Value());}
	void AS(boolean set) { FlagSet(OutputMaskFlags.AS.Value(),set); }
	
	public boolean AIR1(){ return FlagCheck(OutputMaskFlags.AIR1.Value());}
	void AIR1(boolean set) { FlagSet(OutputMaskFlags.AIR1.Value(),set); }
	
	public boolean ETC2(){ return FlagCheck(OutputMaskFlags.ETC2.Value());}
	void ETC2(boolean set) { FlagSet(OutputMaskFlags.ETC2.Value(),set); }

	public boolean ASC4(){ return FlagCheck(OutputMaskFlags.ASC4.Value());}
	void ASC4(boolean set) { FlagSet(OutputMaskFlags.ASC4.Value(),set); }
	
	public boolean FMS1(){ return FlagCheck(OutputMaskFlags.FMS1.Value());}
	void FMS1(boolean set) { FlagSet(OutputMaskFlags.FMS1.Value(),set); }
	
	public boolean AT1T1I(){ return FlagCheck(OutputMaskFlags.AT1T1I.Value());}
	void AT1T1I(boolean set) { FlagSet(OutputMaskFlags.AT1T1I.Value(),set); }
	
	public boolean CVW(){ return FlagCheck(OutputMaskFlags.CVW.Value());}
	void CVW(boolean set) { FlagSet(OutputMaskFlags.CVW.Value(),set); }
		
	public boolean ERC1(){ return FlagCheck(OutputMaskFlags.ERC1.Value());}
	void ERC1(boolean set) { FlagSet(OutputMaskFlags.ERC1.Value(),set); }
	
	/**
	 * The whole mask is given at once: for example 5 (binary 101) holds the CCVS bit (1 << 0) and
	 * the LFC bit (1 << 2), and 0 holds none, which is how OutputMsg.MissingFields starts.
	 */
	public OutputMask(int mask)
	{
		_mask = mask;
	}
    /**
     * Positions run without gaps from CCVS at 0 to ERC1 at 28, so every value is a positive int;
     * shifting an int by 31 would give a negative number.
     */
    public static enum OutputMaskFlags
    {
    	/**
    	 * Matches no bit and is what Value(long) returns when nothing else matches.
    	 */
    	None(0),
    	CCVS(1 << 0),
    	EEC2(1 << 1),
    	LFC(1 << 2),
    	DD(1 << 3),
    	EEC1(1 << 4),
    	HOURS(1 << 5),
    	VI(1 << 6),
    	FMS(1 << 7),
    	VHDR(1 << 8),
    	TCO(1 << 9),
    	ET1(1 << 10),
    	AMB(1 << 11),
    	DI(1 << 12),
    	LFE(1 << 13),
    	VW(1 << 14),
    	SERV(1 << 15),
    	PTODE(1 << 16),
    	HRLFC(1 << 17),
    	DC1(1 << 18),
    	DC2(1 << 19),
    	TD(1 << 20),
    	AS(1 << 21),
    	AIR1(1 << 22),
    	ETC2(1 << 23),
    	ASC4(1 << 24),
    	FMS1(1 << 25),
    	AT1T1I(1 << 26),
    	CVW(1 << 27),
    	ERC1(1 << 28);
    	
    	private int _value;
    	OutputMaskFlags(int value)
    	{
    		this._value = value;
    	}
    	
    	/**
    	 * Returns the bit widened from int to long, the type passed to FlagCheck and FlagSet.
    	 */
    	public long Value(){ return this._value;}
    	
    	/**
    	 * Searches values() in declaration order for an exact match, so only a single-bit value
    	 * finds its flag. A combined mask such as 3 (CCVS plus EEC2) or an unknown bit returns
    	 * None, and 0 returns None through the None member itself.
    	 */
    	public static OutputMaskFlags Value(long value)
    	{
			for(OutputMaskFlags x : OutputMaskFlags.values())
				if(x.Value() == value)
					return x;
    		return None;
    		
    	}
    	
    	
  	
    }
}
