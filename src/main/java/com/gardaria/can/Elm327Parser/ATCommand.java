package com.gardaria.can.Elm327Parser;

/**
 * ELM327 AT commands used by Elm327Parser, each with the text its answer must contain.
 */
public enum ATCommand
{
    ResetDevice("ATZ", "ELM327"),
    EchoOff("ATE0", "OK"),
    LinefeedsOff("ATL0", "OK"),
    HeadersOff("ATH0", "OK"),
    HeadersOn("ATH1", "OK"),
    PrintSpacesOff("ATS0", "OK"),
    SetProtocolAuto("ATSP0", "OK"),
    /**
     * Protocol A: SAE J1939, CAN 29 bit id at 250 kbaud.
     */
    SetProtocolJ1939("ATSPA", "OK"),
    CloseProtocol("ATPC", "OK"),
    /**
     * J1939 header formatting on, the ELM327 default: the 29 bit id is shown as priority, PGN and
     * source address, still 4 bytes ahead of the data.
     */
    HeaderJ1939Standard("ATJHF1", "OK");

    private String _command;
    private String _expectedResult;

    private ATCommand(String command, String expectedResult)
    {
        _command = command;
        _expectedResult = expectedResult;
    }

    public String CommandGet()
    {
        return _command;
    }

    public String ExpectedResultGet()
    {
        return _expectedResult;
    }
}
