package cac.mobilemoney.com.ui;

/**
 * One row of a bill: a label with its value, or an Editable row that takes a typed value.
 */
public class BillPaymentListItemDescriper extends ServiceItemDescriptions {
	public enum rowTypes {
		Plain, Editable
	}

	/**
	 * A row is Plain unless set otherwise.
	 */
	private rowTypes rowType = rowTypes.Plain;
	/**
	 * The text typed in an Editable row. It is null until set.
	 */
	private String editableText;

	public rowTypes getRowType() {
		return rowType;
	}

	public void setRowType(rowTypes type) {
		rowType = type;
	}

	public String getEditableText() {
		return editableText;
	}

	public void setEditableText(String text) {
		editableText = text;
	}
}
