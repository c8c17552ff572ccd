package at.hale.tms3lib.model.status;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

/**
 * Minimal status layout with integer mode and raw flags. StatusV3.fromJson uses it as a fallback.
 */
public class StatusV3Light extends MessageV3{

	public StatusBody status;

	public MessageTag getRequestTag() {
		return MessageTag.STATUS_CHANGE_TAG;
	}

	public String getName() {
		return "StatusV3";
	}

	public boolean isFinalized(){
		// Mode 3 corresponds to FOR_HIRE in StatusV3Mode; as in StatusV3, the finalized flag bit
		// (0x1000) must be set as well.
		if(status != null && status.mode == 3 && (status.flags & 0x1000) == 0x1000){
			return true;
		}

		return false;
	}

	public class StatusBody{
		public int mode;
		public int flags;
	}
}
