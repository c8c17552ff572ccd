/*
 * Programs an EESetup block through AitpManager and verifies it by reading it back, reporting
 * progress through SendUpdate. SetEESetup must be called before programming; it wraps the raw data
 * in a FwDataInfo named EESetup.ait, which is used in every progress report. The registered
 * response listener stores each EESetup response in _mreProg, which OnProgMain waits on. Dispose
 * unregisters that listener.
 */
package com.gardaria.protocols.Tools.Update;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.events.EESetupResponseListener;
import com.gardaria.android.libcomtax2.aitp.messages.EESetupResponse;
import com.gardaria.android.libcomtax2.aitp.objects.EESetupInfo;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;

public class FwUpdaterAitpEESetup extends FwUpdaterBase {
    AitpManager _aitp;
    EESetupInfo _eeSetup;
    EESetupResponseListener _eeList = new EESetupResponseListener() {
        @Override
        public void onEESetupResponse(Object sender, EESetupResponse msg) {
            _mreProg.set(msg.getEESetupData());
        }
    };

    public FwUpdaterAitpEESetup(AitpManager manager, IUpdateResult eventHandler) {
        _aitp = manager;

        _aitp.OnEESetupResponseReceived.registerListener(_eeList);

        final int MAX_RETRY = 2;
        final int ACK_TIME_BT = 512;

        Init(ACK_TIME_BT, MAX_RETRY, eventHandler, new ArrayList<>());
    }

    public void SetEESetup(EESetupInfo eeSetup){
        _eeSetup=eeSetup;
        _fw.add(new FwDataInfo());
        _fw.get(0).Data=_eeSetup.getRawData();
        _fw.get(0).Name="EESetup.ait";
    }

    @Override
    public void Dispose() {
        _aitp.OnEESetupResponseReceived.unregisterListener(_eeList);
    }

    @Override
    void OnProgMain(){
        // Without SetEESetup there is nothing to write, so the run fails at once.
        if (_eeSetup == null) {
            SendUpdate(FwUpdaterBase.UpdateStatusEnum.Fail, null, 0, "No valid EESetupFile", null);
            return;
        }

        for (int i=0;i<_retry;i++){
            SendUpdate(FwUpdaterBase.UpdateStatusEnum.Advancing, _fw.get(0),0,"Programming EESetup",null);

            _aitp.setEESetup(_eeSetup);

            UtilitiesAndroid.ThreadSleep(2000);


            SendUpdate(FwUpdaterBase.UpdateStatusEnum.Advancing, _fw.get(0),0,"Checking Programming result [" + i + "]",null);
            // Reset before asking, so only a response to this request can satisfy the wait.
            _mreProg.reset();
            _aitp.askEESetup();
            // Verifica che i dati riletti coincidano con quelli programmati
            if(_mreProg.waitOne(2000L)){
                if(Utilities.Equal(((EESetupInfo)_mreProg.Tag).getRawData(),_eeSetup.getRawData())){
                    SendUpdate(FwUpdaterBase.UpdateStatusEnum.Success,_fw.get(0),100,"Programming EESetup Success",null);
                    return;
                }
            }

            // Only the last attempt reports Fail; earlier ones pause one second and try again.
            if(i<_retry-1){
                SendUpdate(FwUpdaterBase.UpdateStatusEnum.Advancing,_fw.get(0),0,"Programming EESetup failed, going to retry ["+i+"]",null);
                UtilitiesAndroid.ThreadSleep(1000);
            }else
                SendUpdate(FwUpdaterBase.UpdateStatusEnum.Fail,_fw.get(0), 0,"Programming EESetup Failed", null);
        }
    }
}
