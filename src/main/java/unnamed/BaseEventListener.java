/*
 * Converts the index into an event code through EventCodes and passes it, with the raw insets
 * value, to BoundsFactory for the platform builder.
 */
package unnamed;

public class BaseEventListener extends BaseEventHandler {

	public BaseEventListener() {
	}

	@Override
	public void setInsets(int i, Insets value) {

		int code = EventCodes.toEventCode(i);

		BoundsFactory.setInsets(platformBuilder, code, value.getValue());
	}

	public BaseEventListener(InsetsHolder insetsHolder) {
		super(insetsHolder);
	}

}
