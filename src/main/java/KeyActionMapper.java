public final class KeyActionMapper {
	public static int mapKeyCode(int keyCode) {
		int mappedAction;
		switch (keyCode) {
			case -20:
			case 20:
				if (DeviceKeys.selectKeyCode == -5) {
					mappedAction = 5;
					break;
				}
				mappedAction = 9;
				break;
			case -1:
				mappedAction = 2;
				break;
			case -2:
				mappedAction = 8;
				break;
			case -3:
				mappedAction = 4;
				break;
			case -4:
				mappedAction = 6;
				break;
			case -5:
				mappedAction = 5;
				break;
			case -7:
			case 22:
				mappedAction = 3;
				break;
			case -6:
			case 21:
				mappedAction = 9;
				break;
			case 42:
				mappedAction = 20;
				break;
			case 35:
				mappedAction = 21;
				break;
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
				mappedAction = 10 + (keyCode - 48);
				break;
			default:
				mappedAction = -100;
		}

		return mappedAction;
	}
}
