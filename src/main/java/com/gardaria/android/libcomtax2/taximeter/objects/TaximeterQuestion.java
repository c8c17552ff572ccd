package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * A question the taximeter asks ("TQ"): its id, the answer id and a value.
 */
public class TaximeterQuestion {
    public int QuestionID;
    public int AnswerID;
    public long Value;

    public static TaximeterQuestion fromTaximeterQuestionResponse(MessageField[] fields) {
        TaximeterQuestion v = new TaximeterQuestion();
        v.QuestionID = (int) fields[0].value;
        v.AnswerID = (int) fields[1].value;
        v.Value = (long) fields[2].value;
        return v;
    }
}
