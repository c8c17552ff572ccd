package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.taximeter.objects.TIMResponseData;

/**
 * A TIM reader response that carries SW1, SW2 and a data block.
 */
public interface ITIMResponse {
    TIMResponseData getData();
}
