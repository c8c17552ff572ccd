package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * The command for one LED of a LedCommand.
 */
public class LedSingleCommand {
    public boolean ApplyCommand;
    public byte CommandAction;
    public byte CommandTimeToLiveSec;
}
