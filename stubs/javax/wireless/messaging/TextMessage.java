/*
 * Stand-in for the phone's SMS API (JSR 120): a text message with its address.
 */
package javax.wireless.messaging;

public class TextMessage {
	private String address;
	private String text;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPayloadText() {
		return text;
	}

	public void setPayloadText(String text) {
		this.text = text;
	}
}
