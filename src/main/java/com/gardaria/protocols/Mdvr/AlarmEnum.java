package com.gardaria.protocols.Mdvr;

/**
 In the configuration items below:

 0: Reserved, 1: Fatigue warning level 1, 2: Fatigue warning level 2, 3: Look around, 4: Yawn, 5: Making a call, 6: No seatbelt, 7: Smoking, 8: Abnormal driving, 9: Driver change, 10: Driver match success, 11: Driver match fail, 12: Distraction warning alert level 1, 13: distraction warning alert level 2, 14: Camera shield, 15: Equipment failure, 16: Lane shift warning, 17: Front car too close, 18: Frequent lane changes, 19: Road sign - overrun warning, 20: Road Sign - Discern warning, 21: Danger of collision, 22: Vehicle roll, 23: Emergency breaking, 24: Active captures, 25: Drinking, 26: Driver out of work, 27: Traffic collision
 28: Head down, 29: Eye closing, 30: Abnormal Hand, 31: Phone using, 32: Low Left, 33: Low Right,

 34: Yawn Level 1, 35: Making a call Level 1, 36: Smoking Level 1, 37: Front car too close && Level 1, 38: Danger of collision Level 1, 39: Traffic collision Level 1, 40: Right blind spot Level 1, 41: Left blind spot Level 1, 42: Front blind area Level 1, 43: Back blind area Level 1, 44: Right blind spot Level 2, 45: Left blind spot Level 2, 46: Front blind area Level 2, 47: Back blind area Level 2, 48: Right blind spot Level 3, 49: Left blind spot Level 3, 50: Front blind area Level 3, 51: Back blind area Level 3, 52: No safety helmet, 53: Strategy danger  54: Obstacle level 1  55: Last
 */
public enum AlarmEnum {
	Unknown(Integer.MAX_VALUE),
	None(0),
	FatigueLv1(1),
	FatigueLv2(2),
	LookAround(3),
	Yawn(4),
	Phoening(5),
	NoSeatBelt(6),
	Smoking(7),
	DriverAbnormal(8),
	DriverChange(9),
	DriverMatchSuccess(10),
	DriverMatchFail(11),
	DistractionLv1(12),
	DistractionLv2(13),
	CameraBlocked(14),
	DeviceFail(15),
	LaneShift(16),
	FrontCarCloseRange(17),
	FrequentLaneChange(18),
	RoadSignOverrun(19),
	RoadSignDiscern(20),
	DangerCollision(21),
	VehicleRoll(22),
	EmergencyBreaking(23),
	ActiveCaptures(24),
	Drinking(25),
	DriverOutWork(26),
	TrafficCollision(27),
	HeadDown(28),
	EyeClosing(29),
	AbnormalHand(30),
	PhoneUsing(31),
	LowLeft(32),
	LowRight(33),

	//specific alarm details
	YawnLv1(34),
	PhoningLv1(35),
	SmokingLv1(36),
	FrontCarCloseRangeLv1(37),
	DangerCollisionLv1(38),
	TrafficCollisionLv1(39),
	RightBlindLv1(40),
	LeftBlindLv1(41),
	FrontBlindLv1(42),
	BackBlindLv1(43),
	RightBlindLv2(44),
	LeftBlindLv2(45),
	FrontBlindLv2(46),
	BackBlindLv2(47),
	RightBlindLv3(48),
	LeftBlindLv3(49),
	FrontBlindLv3(50),
	BackBlindLv3(51),
	NoSafetyHelmet(52),
	StrategyDanger(53),
	ObstacleLv1(54),
	Last(55);

	private int _value;

	private AlarmEnum(int val) {
		this._value = val;
	}

	public int Value() {
		return _value;
	}

	public static AlarmEnum Value(int val) {

		for (AlarmEnum v : AlarmEnum.values()) {
			if (v.Value() == val) return v;
		}

		return Unknown;
	}

}
