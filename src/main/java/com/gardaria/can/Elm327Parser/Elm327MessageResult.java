package com.gardaria.can.Elm327Parser;

import com.gardaria.protocols.SendDataResult;

/**
 * Outcome of one exchange with the ELM327: the send result and the answer lines received before
 * the '>' prompt. AT commands return this class, OBD and J1939 commands its subclasses.
 */
public class Elm327MessageResult
{
    public enum MessageTypeEnum
    {
        OBD,
        J1939
    }

    public SendDataResult _messageResult;
    /**
     * One entry per answer line, in the order received. Null when no answer was awaited.
     */
    public String[] _answerStrings;
    /**
     * Null when the sender does not set it, as for AT commands.
     */
    public MessageTypeEnum _messageType;

    public Elm327MessageResult()
    {
    }

    public SendDataResult MessageResultGet()
    {
        return _messageResult;
    }
}
