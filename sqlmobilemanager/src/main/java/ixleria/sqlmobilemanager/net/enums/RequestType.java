package ixleria.sqlmobilemanager.net.enums;

/// requestMessage type specifies the type of requestMessage.
public class RequestType {
	/// constants to specify the requestMessage type
	public static final int Listen = 0;
	/**
	 * Values are compared as plain ints.
	 */
	public static final int Request = 1;
	public static final int Response = 2;
	public static final int DoesNotApply = 3;
	public static final int Ping = 4;
	public static final int Fail = 5;

	private int _RequestType = DoesNotApply;

	/**
	 * Only Listen through DoesNotApply (0..3) are stored; Ping and Fail, or any other value, leave
	 * the current type as it was.
	 */
	public void setRequestType(int requestType) {
		boolean bCondition = (requestType >= Listen);
		bCondition &= (requestType <= DoesNotApply);

		if (bCondition)
			_RequestType = requestType;
	}

	public int getRequestType() {
		return _RequestType;
	}

}
