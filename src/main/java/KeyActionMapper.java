/*
 * Translates device key codes into action numbers: digit keys become 10 to 19, star and pound
 * become 20 and 21, a fixed set of other codes become small values, and anything unmapped gives
 * -100. Codes 20 and -20 give 5 only when DeviceKeys.selectKeyCode is -5, otherwise 9.
 */
import javax.microedition.lcdui.Canvas;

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
			case Canvas.KEY_STAR:
				mappedAction = 20;
				break;
			case Canvas.KEY_POUND:
				mappedAction = 21;
				break;
			case Canvas.KEY_NUM0:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
				// KEY_NUM0 to KEY_NUM9 are consecutive codes, so KEY_NUM7 gives 10 + 7 = 17.
				mappedAction = 10 + (keyCode - Canvas.KEY_NUM0);
				break;
			default:
				mappedAction = -100;
		}

		return mappedAction;
	}
}
