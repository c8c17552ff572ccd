/*
 * Pairs a named configuration value with a byte flag mask that marks the parameter as Permanent,
 * Immediate, both or neither. toString prints name, value and flags separated by commas.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.protocols.Utils.FlagContainerByte;
import com.gardaria.protocols.Utils.Utilities;

public class DeviceTrackParameterSet {

    public ConfigurationParameterFlagsContainer Flags;

    public String Name;

    public String Value;

    public DeviceTrackParameterSet(){
        Flags = new ConfigurationParameterFlagsContainer();
    }

    public String toString(){
        return Utilities.StringPrint(Name)+","+Utilities.StringPrint(Value)+","+Utilities.StringPrint(Flags);
    }

    public enum ConfigurationParameterFlagsEnum{

        None((byte) 0), //0x0000h = 0

        Permanent((byte) 1), //0x0001h = 1

        Immediate((byte) 2) //0x0002h = 2
        ;

        private byte _value;
        private ConfigurationParameterFlagsEnum(byte value){
            _value=value;
        }

        public byte Value(){ return _value; }

        /**
         * Compares the stored byte with an int, so only the exact values 0, 1 or 2 match. A
         * combined mask such as 3, or any unknown value, returns None.
         */
        public static ConfigurationParameterFlagsEnum Value(int flag){
            for (ConfigurationParameterFlagsEnum item : ConfigurationParameterFlagsEnum.values()){
                if (item.Value() == flag)
                    return item;
            }
            return None;
        }
    }

    /**
     * Inner class, so it needs an enclosing DeviceTrackParameterSet. It declares only read checks,
     * and its mask comes from a constructor.
     */
    public class ConfigurationParameterFlagsContainer extends FlagContainerByte {

        public ConfigurationParameterFlagsContainer(){
            _mask = 0;
        }

        public ConfigurationParameterFlagsContainer(byte mask){
            _mask = mask;
        }

        /**
         * True only for a mask of exactly zero.
         */
        public boolean None(){
            return _mask == ConfigurationParameterFlagsEnum.None.Value();
        }

        public boolean Permanent(){
            return FlagCheck(ConfigurationParameterFlagsEnum.Permanent.Value());
        }

        public boolean Immediate(){
            return FlagCheck(ConfigurationParameterFlagsEnum.Immediate.Value());
        }

    }
}
