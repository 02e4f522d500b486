/*
 * Holds a grid's rows as arrays of strings, works out a pixel width for each column, and sorts the
 * rows by one column, ascending or descending, as alphabetic or numeric text. Rows arrive through
 * setData, either as raw tab-separated lines or as ready arrays, and addData or the append flag
 * grows the existing table. CreateDialog builds a modal chooser with one radio button per visible
 * heading and two buttons for the order. Its select() maps the choice back to a data column,
 * stores it in columnNum and _intSortOrder, sorts through HeadinglessSort and then asks the active
 * screen to redraw. Both sort methods fill the shared columnWidth and sortColumn and reorder data
 * in place, so getData and getColumnWidth show their results.
 */
package ixleria.sqlmobilemanager.utilities;

import ixleria.sqlmobilemanager.GridBaseScreen;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.frmAddRemoveServers;
import ixleria.sqlmobilemanager.frmAgentJobs;
import ixleria.sqlmobilemanager.frmAlertList;
import ixleria.sqlmobilemanager.frmAlertSettings;
import ixleria.sqlmobilemanager.frmAlertWizard;
import ixleria.sqlmobilemanager.frmEventLogs;
import ixleria.sqlmobilemanager.frmListMonitoredServers;
import ixleria.sqlmobilemanager.frmProcessList;
import ixleria.sqlmobilemanager.frmTaskManager;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.RadioButtonField;
import net.rim.device.api.ui.component.RadioButtonGroup;
import net.rim.device.api.ui.container.VerticalFieldManager;
import net.rim.device.api.util.Arrays;

public class Sorter {
	private ApplicationWrapper app; 
	private String[] headings;
	/**
	 * One ColumnType code per data column; the code at the sort column chooses alphabetic or
	 * numeric comparison, and any other value leaves the rows unsorted.
	 */
	private int[] columnType;
	private int[] columnWidth;
	private String[][] data;
	/**
	 * Sort keys, one per row, built fresh by each sort from the chosen column and kept parallel to
	 * data.
	 */
	private String[] sortColumn;
	int _intSortOrder = SortOrder.Ascending; //0 =asc , 1 = desc
	/**
	 * Data column index last chosen in the dialog; sort() uses it, and CreateDialog preselects the
	 * radio button at the same index.
	 */
	int columnNum = 0;
	private boolean hasMore = false;
	/**
	 * Keeps its initial value until CreateDialog meets a heading named "tooltip"; select() then
	 * adds one to any chosen index at or past that column.
	 */
	int _intTooltipCol = 9999;
	private Font gridFont;
	Dialog SortDialog = null;
	private VerticalFieldManager SortDialogManager = null;
	RadioButtonGroup groupSortBy = null;
	RadioButtonGroup groupSortOrder = null;
	/**
	 * Indexes of headings that get no radio button in the dialog and a width of -1 in
	 * HeadinglessSort; select() needs them in ascending order to map a button back to its column.
	 */
	int[] _HeadingsToIgnore = null;
	
	public Sorter(ApplicationWrapper App, String[] Headings, int[]  ColumnType) {
		this (App, Font.getDefault().derive(Font.PLAIN, App.getFontSize()), Headings, ColumnType, (String[][])null, SortOrder.Ascending, 0, null);
	}
	public Sorter(ApplicationWrapper App, String[] Headings, int[]  ColumnType, int[] HeadingsToIgnore) {
		this (App, Font.getDefault().derive(Font.PLAIN, App.getFontSize()), Headings, ColumnType, (String[][])null, SortOrder.Ascending, 0, HeadingsToIgnore);
	}
	public Sorter(ApplicationWrapper App, Font GridFont, String[] Headings, int[]  ColumnType) {
		this(App, GridFont, Headings, ColumnType, (String[][])null);
	}
	
	public Sorter(ApplicationWrapper App, Font GridFont, String[] Headings, int[]  ColumnType, String[][] Data) {
		this(App, GridFont, Headings, ColumnType, Data, SortOrder.Ascending, 0, null);
	}
	
	/**
	 * Every other constructor ends here, and the dialog is built at once, so getSortDialog returns
	 * a dialog right after construction; data may stay null until a setData call supplies rows.
	 */
	public Sorter(ApplicationWrapper App, Font GridFont, String[] Headings, int[]  ColumnType, String[][] Data, int intDefaultSortOrder, int intDefaultSortColumn, int[] HeadingsToIgnore) {
		app = App;
		gridFont = GridFont;	
		headings = Headings;
		columnType = ColumnType;
		data = Data;
		_intSortOrder = intDefaultSortOrder;
		columnNum = intDefaultSortColumn;
		_HeadingsToIgnore = HeadingsToIgnore;
		CreateDialog(null, null, HeadingsToIgnore);
	}	
	
	public void CreateDialog() {
		CreateDialog(null, null);
	}
	
	public void CreateDialog(String[] Headings, int[] colTypes) {
		CreateDialog(Headings, colTypes, null);
	}
	
	public void CreateDialog(String[] Headings, int[] colTypes, int[] intHeadingsToIgnore) {
		String[] sortChoices = {"Ok"};
		boolean blnRecreate = false;	
		// The ignored list is replaced on every call, so the two shorter overloads, which pass
		// null, clear it.
		this._HeadingsToIgnore = intHeadingsToIgnore;
		// Both branches set blnRecreate, so the dialog and its radio groups are rebuilt on each
		// call and preselect the current columnNum and order.
		if (Headings != null) {
			headings = Headings;
			blnRecreate = true;
		} else {
			blnRecreate = true;
		}
		if (colTypes != null) {
			// Column types are replaced only when the count differs; a new array of the same
			// length is not taken.
			if (columnType.length != colTypes.length) {
				columnType = colTypes;
				blnRecreate = true;
			}
		} else {
			blnRecreate = true;
		}
		if (SortDialog == null) {
			blnRecreate = true;
		}

		if (blnRecreate == true) {
			SortDialog = new Dialog("", sortChoices, null, 0, null, 4503599627370496L) 
			{
				protected void select() 
				{	
					// The group index counts only buttons that were added, so ignored and tooltip
					// columns must be added back to reach the data column.
					int intSelectedSortCol = groupSortBy.getSelectedIndex();
					int intPreviousIgnoredHeadings = 0;
					if (_HeadingsToIgnore != null) {
						//count the ignored headings at or before the column reached so far to map the UI index to the data column
						for (int intHeading = 0; intHeading < _HeadingsToIgnore.length; intHeading++) {
							if (intSelectedSortCol + intPreviousIgnoredHeadings >= _HeadingsToIgnore[intHeading]) {
								intPreviousIgnoredHeadings = intPreviousIgnoredHeadings + 1;
							}
						}
						// Example: ignored {1, 3} and button 2 chosen; 2 >= 1 makes the count 1,
						// then 2 + 1 >= 3 makes it 2, so column 4 is sorted, the third visible
						// heading after 0 and 2.
						intSelectedSortCol = intSelectedSortCol + intPreviousIgnoredHeadings;
					}
					columnNum = (intSelectedSortCol >= _intTooltipCol) ? intSelectedSortCol + 1 : intSelectedSortCol;//The tooltip column has no radio button, so skip over it
					// Indexes 0 and 1 match the Ascending and Descending buttons in the order they
					// are added below.
					if (groupSortOrder.getSelectedIndex() == 0) {
						_intSortOrder = SortOrder.Ascending;
					}
					else {
						if(groupSortOrder.getSelectedIndex() == 1) {
							_intSortOrder = SortOrder.Descending;
						}
					}
					HeadinglessSort(columnNum);
					// Closing first takes the dialog off the screen stack, so the checks below see
					// the screen that opened it.
					SortDialog.close();
					// Each listed screen is told to redraw from the reordered data; the event log
					// screen reloads through getELData(true) instead, and any other screen is left
					// as it is.
					if (UiApplication.getUiApplication().getActiveScreen() instanceof frmAlertList) {
						frmAlertList alertListScreen = (frmAlertList)UiApplication.getUiApplication().getActiveScreen();
						alertListScreen.repopulate();
					} else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmAddRemoveServers) {
						frmAddRemoveServers AddRemoveServersScreen = (frmAddRemoveServers)UiApplication.getUiApplication().getActiveScreen();
						AddRemoveServersScreen.onDisplay();
					} else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmAlertSettings){
						frmAlertSettings alertSettingsScreen = (frmAlertSettings)UiApplication.getUiApplication().getActiveScreen();
						alertSettingsScreen.onDisplay();
					} else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmAlertWizard){
						frmAlertWizard alertWizardScreen = (frmAlertWizard)UiApplication.getUiApplication().getActiveScreen();
						alertWizardScreen.onDisplay();
					} else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmAgentJobs){
						frmAgentJobs agentJobsScreen = (frmAgentJobs)UiApplication.getUiApplication().getActiveScreen();
						agentJobsScreen.onDisplay();
					} else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmTaskManager){
						frmTaskManager taskManScreen = (frmTaskManager)UiApplication.getUiApplication().getActiveScreen();
						taskManScreen.onDisplay();
					}  else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmProcessList){
						frmProcessList processesScreen = (frmProcessList)UiApplication.getUiApplication().getActiveScreen();
						processesScreen.onDisplay();
					}  else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmEventLogs){
						frmEventLogs eventLogScreen = (frmEventLogs)UiApplication.getUiApplication().getActiveScreen();
						eventLogScreen.getELData(true);
					} else if (UiApplication.getUiApplication().getActiveScreen() instanceof frmListMonitoredServers){
						frmListMonitoredServers MonitoredServersScreen = (frmListMonitoredServers)UiApplication.getUiApplication().getActiveScreen();
						MonitoredServersScreen.onDisplay();
					}
				}
			};

			groupSortBy = new RadioButtonGroup();
			groupSortOrder = new RadioButtonGroup();
			// Labels and buttons go into the Dialog's first field, which the cast requires to be a
			// VerticalFieldManager.
			SortDialogManager = (VerticalFieldManager)SortDialog.getField(0);
			SortDialogManager.setFont(Font.getDefault().derive(Font.PLAIN, app.getFontSize()));
			SortDialogManager.add(new EditField("","Sort by:",10,36028797018963968L));
			for (int i = 0; i < getHeadings().length; i++) {
				boolean blnIgnoreThisheading = false;
				if (intHeadingsToIgnore != null) {
					//check whether this heading is one of the ignored ones
					for (int intIgnoreptr = 0; intIgnoreptr < intHeadingsToIgnore.length; intIgnoreptr++) {
						if (i == intHeadingsToIgnore[intIgnoreptr]) {
							blnIgnoreThisheading = true;
						}
					}
				}
				
				// A columnNum equal to the heading count matches no button, so it is reset to 0.
				if (columnNum ==getHeadings().length) {
					columnNum = 0;					
				}
				// Heading 0 is added with its own text even when empty or "tooltip"; the "(icon)"
				// label and tooltip handling apply only from index 1.
				if (i == 0) {
					if (!blnIgnoreThisheading) {
						SortDialogManager.add(new RadioButtonField(getHeadings()[i], groupSortBy, columnNum == i));
					}
				} else {
					String strThisheading = getHeadings()[i];
					if (!blnIgnoreThisheading) {
						if (strThisheading.equals("")) {
							SortDialogManager.add(new RadioButtonField("(icon)", groupSortBy, columnNum == i));
						}
						else if (!strThisheading.equals("tooltip")){
							SortDialogManager.add(new RadioButtonField(getHeadings()[i], groupSortBy, columnNum == i));
						}
					}
					// Recorded even when the tooltip heading is also in the ignored list.
					if (strThisheading.equals("tooltip")) {
						_intTooltipCol = i;
					}
				}
			}
			EditField sortOrder = new EditField("","Sort order:",15,36028797018963968L);
			sortOrder.setPadding(5, 0, 0, 0);
			SortDialogManager.add(sortOrder);
			// Preselects the order kept in _intSortOrder, so reopening the dialog shows the last
			// choice.
			SortDialogManager.add(new RadioButtonField("Ascending", groupSortOrder,  _intSortOrder == SortOrder.Ascending));
			SortDialogManager.add(new RadioButtonField("Descending", groupSortOrder,  _intSortOrder == SortOrder.Descending));

		}
	}	
	
	/**
	 * @return the headings
	 */
	public String[] getHeadings() {
		return headings;
	}

	/**
	 * @param value the headings to set
	 */
	public void setHeadings(String[] value) {
		headings = value;
	}

	
	/**
	 * @param value the columnType to set
	 */
	public void setColumnType(int[] value) {
		columnType = value;
	}

	/**
	 * @return the data
	 */
	public String[][] getData() {
		return data;
	}

	/**
	 * @return the columnWidth
	 */
	public int[] getColumnWidth() {
		return columnWidth;
	}

	
	public void setHasMore(boolean more) {
		hasMore = more;
	}
	
	public boolean getHasMore() {
		return hasMore;
	}
	
	public void addData(String[][] Data) {
		// Appends Data after the current rows; data must already be non-null, unlike setData with
		// the append flag, which treats null as empty. The row arrays are shared, not copied.
		String[][] newData = new String[data.length + Data.length][];
		for (int i = 0; i < data.length; i++) {
			newData[i] = data[i];
		}
		for (int i = 0; i < Data.length; i++) {
			newData[i + data.length] = Data[i];
		}
		data = newData; 
	}
	
	
	public void setData(String[] strIncomingData, boolean blnAddToExisting) {
		
		String[][] tmpdata = data;
		// The last incoming line is always dropped. If only one line arrives, the array is empty.
		tmpdata = new String[strIncomingData.length - 1][];
		// Each incoming line becomes one row of cells split on tabs.
		for (int i = 0; i < tmpdata.length; i++) {
			tmpdata[i] = Split.split(strIncomingData[i], '\t');
		}
		
		// Example: lines {"a\tb", "More...", ""} give rows [a, b] and [More...]; the second is
		// removed and hasMore set. Nothing here clears hasMore, so a later batch without the
		// marker leaves it true until setHasMore(false).
		if (tmpdata.length > 0 && tmpdata[tmpdata.length - 1][0].equals("More...")) {
			setHasMore(true);
			String[][] noMoreCellData = new String[tmpdata.length - 1][];
			System.arraycopy(tmpdata, 0, noMoreCellData, 0, tmpdata.length - 1);
			tmpdata = noMoreCellData;
		}
		
		if (blnAddToExisting == true) {
			// Existing null data counts as zero rows when appending.
			int intExistingDataLength = (data == null) ? 0 : data.length;
			String[][] newData = new String[intExistingDataLength + tmpdata.length][];

			for (int i = 0; i < intExistingDataLength; i++) {
				newData[i] = data[i];
			}
			for (int i = 0; i < tmpdata.length; i++) {
				newData[i + intExistingDataLength] = tmpdata[i];
			}
			tmpdata = newData;
		}
		data = tmpdata; 
	}
	
	public void setData(String[][] Data) {
		data = Data;
	}
	
	public Dialog getSortDialog() {
		return SortDialog;
	}
	
	/**
	 * Builds the sort dialog again, so it preselects the last column and order chosen, and shows
	 * it. A grid screen that is active is given the dialog, so it can close it when its rows are
	 * about to be replaced. The dialog's select() sorts and refreshes the screen.
	 */
	public void doSort() {
		CreateDialog(null, null, _HeadingsToIgnore);
		if (UiApplication.getUiApplication().getActiveScreen() instanceof GridBaseScreen) {
			((GridBaseScreen)UiApplication.getUiApplication().getActiveScreen()).setSortDialog(SortDialog);
		}
		SortDialog.doModal();
	}
	
	public void sort() {
		// -1 leaves widths uncapped, since only a positive maximum trims them.
		sort(columnNum, -1);
	}

	public void sort(long lngMaxWidth) {
		sort(columnNum, lngMaxWidth);
	}
	/**
	 * Sorts the rows in the table based on the data in a certain column.
	 * 
	 * The column is specified by its index.
	 * 
	 * @param columnNumber
	 *            The column number that contains the values to be sorted.
	 */
	
	private void sort(int columnNumber, long lngMaxWidth) {
		
		// Needs at least one row and a non-null first row, because the column count comes from
		// data[0].
		sortColumn = new String[data.length];
		columnWidth = new int[data[0].length];
		for (int i = 0; i < columnWidth.length; i++) {
			int longest = 0;
			for (int j = 0; j < data.length; j++) {
				if (data[j] != null) {
					// Cells are measured in the grid font; null rows are skipped here and when
					// building keys.
					if (gridFont.getAdvance(data[j][i]) > longest) {
						longest = gridFont.getAdvance(data[j][i]);
					}
				}
			}
			int intHeadingWidth = 0;
			if (i < getHeadings().length) {
				if (gridFont.getAdvance(getHeadings()[i]) > longest) {
					longest = gridFont.getAdvance(getHeadings()[i]);
				}
				// Example: widest cell 40 and heading 30 give 40 + 15 = 55; an empty heading is
				// fixed at 20 whatever the cells hold.
				longest = longest + 15;
				if (getHeadings()[i].equals("")) {
					longest = 20;
				}
				// The heading is measured again in the default font, and the larger of that and
				// the padded width is kept.
				intHeadingWidth = Font.getDefault().getAdvance(headings[i]);
			}
			if (longest > (intHeadingWidth)) {
				columnWidth[i] = longest;
			}
			else {
				columnWidth[i] = intHeadingWidth;
			}
			
			// A positive lngMaxWidth caps every column, including a width that came from the
			// heading.
			if (lngMaxWidth > 0 && columnWidth[i] > lngMaxWidth) {
				columnWidth[i] = (int)lngMaxWidth;
			}
		}
		for (int i = 0; i < sortColumn.length; i++) {
			if (data[i] != null) {
				// Keys are lowercased, so alphabetic order here ignores case; a null row leaves a
				// null key.
				sortColumn[i] = data[i][columnNumber].toLowerCase();
			}
		}

		// The call reorders data in step with the keys in sortColumn. An order other than the two
		// SortOrder values, or a type other than Alpha and Numeric, leaves the rows in place.
		if (_intSortOrder == SortOrder.Ascending) {
				if (columnType[columnNumber] == ColumnType.Alpha) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
						Comparators.Ascending.ONLY);
				}
				if (columnType[columnNumber] == ColumnType.Numeric) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
							Comparators.AscendingNumeric.ONLY);

				}
		}
		else {
			if (_intSortOrder == SortOrder.Descending) {
				if (columnType[columnNumber] == ColumnType.Alpha) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
						Comparators.Descending.ONLY);
				}
				if (columnType[columnNumber] == ColumnType.Numeric) {		
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
							Comparators.DescendingNumeric.ONLY);
				}
			}
		}
	}
	/**
	 * Sorts by intExplicitSortCol, or by columnNum when it is -1; select() passes columnNum.
	 * Unlike sort(), keys keep their case, rows are not null-checked and widths are never capped.
	 */
	public void HeadinglessSort(int intExplicitSortCol) {
		//sorts the contents with no consideration for column headings
		int row = 0;
		int col = 0;
		// With no rows nothing is measured or sorted, and columnWidth and sortColumn keep their
		// previous arrays.
		if (data == null || data.length == 0) {
			return;
		}
		sortColumn = new String[data.length];
		columnWidth = new int[data[0].length];
		
		/* Iterate through the columns to get their actual column widths (based on data, header, etc) */
		for(col = 0; col < columnWidth.length; col++) {
			int longest = 0;
		
			/* Iterate through each row in this column (de facto a vertical search) */
			for(row = 0; row < data.length; row++) {
				/* Is this cell wider than the longest collected width? */
				if(gridFont.getAdvance(data[row][col]) > longest) {
					/* The iterator has found a new longest column width */
					longest = gridFont.getAdvance(data[row][col]);
				}
			}
			
			/* Check whether this column's heading is one of the ignored ones */
			boolean blnIgnoreThisHeading = false;
			if (_HeadingsToIgnore != null) {
				for (int intHeading = 0; intHeading < _HeadingsToIgnore.length; intHeading++) {
					if (col == _HeadingsToIgnore[intHeading]) {
						blnIgnoreThisHeading = true;
					}
				}
			}

			
			/* Check the resultant column width against the header width */
			String strColHeading = null;
			int intColHeadingWidth = 0;
			// Ignored columns and columns past the last heading get a width of -1 instead of a
			// measured one.
			if ((!blnIgnoreThisHeading) & (col < getHeadings().length)) {
				strColHeading = getHeadings()[col];
				intColHeadingWidth = gridFont.getAdvance(strColHeading);
				
				/* Compare to find the longest column width */
				longest = (intColHeadingWidth > longest) ? intColHeadingWidth : longest;
				
				longest = longest + 15;
				if (strColHeading.equals("")) {
					longest = 20;
				}
				// Example: cells up to 40 and heading 30 give max(40, 30) + 15 = 55, while an
				// empty heading gives 20.
				columnWidth[col] = (longest > intColHeadingWidth) ? longest : intColHeadingWidth;
				
			} else {
				columnWidth[col] = -1;
			}
		}
		
		int columnNumber = 0;
		if (intExplicitSortCol != -1) {
			columnNumber = intExplicitSortCol;
		} else {
			columnNumber = columnNum;
		}
		for (int i = 0; i < sortColumn.length; i++) {
			// Keys are the raw cell text, with case kept.
			sortColumn[i] = data[i][columnNumber];
		}

		// Same dispatch as in sort(): data is reordered in step with the keys, and any other order
		// or column type leaves it unsorted.
		if (_intSortOrder == SortOrder.Ascending) {
				if (columnType[columnNumber] == ColumnType.Alpha) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
							Comparators.Ascending.ONLY);
				}
				if (columnType[columnNumber] == ColumnType.Numeric) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
							Comparators.AscendingNumeric.ONLY);
				}
		}
		else {
			if (_intSortOrder == SortOrder.Descending) {
				if (columnType[columnNumber] == ColumnType.Alpha) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
							Comparators.Descending.ONLY);
				}
				if (columnType[columnNumber] == ColumnType.Numeric) {
					Arrays.sort(sortColumn, 0, sortColumn.length, data,
							Comparators.DescendingNumeric.ONLY);
				}
			}
		}
	}
}
