package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollCheckboxField;
import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.ListServersData;
import ixleria.sqlmobilemanager.net.data.Server;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Keypad;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class frmAddRemoveServers extends GridBaseScreen implements AppListener
{
    public frmAddRemoveServers(ApplicationWrapper app)
    {
        super(app, gridsWithCmenus.AddRemove);        _app=app;
        //onClose asks about unsaved changes, so its answer decides the close
        _blnConfirmClose = true;
        String[] Headings={"Monitor", "Server name"};
        //0=String Sort
        int[] ColumnTypes=new int[]{0,0};//0=String Sort
        int[] IgnoreCols=new int[]{2,3,4};
        sorter  = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes, null , 1, 0, IgnoreCols);
        //Define screen width and column widths for the grid
        Screenwidth = Graphics.getScreenWidth();        
        Col1Width = (int)(Screenwidth * .2); //Column 1 width - Checkbox 
        Col2Width = (int)(Screenwidth * .8); //Column 2 width - Server name
    }

    ApplicationWrapper _app;
    Sorter sorter = null;
    private VerticalFieldManager ServerListFieldManager= null;
    VerticalFieldManager TableRowFieldManager=null;
    HorizontalFieldManager[] Rows = null;//The Rows of the grid
    private Server[] Servers = null;
    HorizontalFieldManager hfm = null;
    CheckboxField addsvrcb = null;
    EditField addsvref = null;
    int _backcolor = 0xd3d3d3;  // Color of field background (Light Gray)
    int intMaxServerLength = 50;
    //The initialized string array that will hold all the data for the table
    private String[][] data = null;
    //Define an array of checkboxes to be in each row
    HorzScrollCheckboxField[] Checkboxes = null;
    //Grid Format Variables
    int Screenwidth = 0;
    int Col1Width = 0;
    int Col2Width = 0;
    int RowHeight = 18;
    int RowColor = 0xd3d3d3;
    //Servers whose monitor setting or name has been changed
    Server[] ChangedServers = null;
    
    public void PopulateGrid(ListServersData LSData)
    {
        int Serverptr = 0;//For use in For loops - init to zero if used globally
        boolean blnHasMoreCell = false;//"...Partial list... cell
        String strGridData = null;
        ClearScreen();
        String[] strRows = null;
        if (LSData.getGridData().getData() == null)
        {
            strGridData = "";
            setTitle("Add\\Remove Servers");
        }
        else
        {
            strGridData = LSData.getGridData().getData().toString();
            //If there's one or more rows do this stuff
            if(strGridData.length() > 0)
            {
                //Clean_Up strGridData Array and put into data array
                strRows = Split.split(strGridData, '\n');
                // The last split piece is dropped, so the data is taken to end with a trailing
                // newline; with no trailing newline the final real row would be lost.
                data  = new String[strRows.length - 1][];
                for (int i = 0; i < data.length; i++)
                {
                    // Each row is tab-separated: column 0 is the monitor flag text
                    // ("True"/"False") and column 1 is the server name, as read below.
                    data[i]  = Split.split(strRows[i], '\t');
                }
                setTitle("Add\\Remove Servers - " + String.valueOf(data.length) + " displayed");
            }
        }
        // The row and column counts come from the grid header, not from the split text; Rows and
        // Checkboxes are sized from intRows, so a count smaller than data.length would overflow
        // those arrays inside the loop below.
        int intRows = LSData.getGridData().getRows();
        int intColumns =   LSData.getGridData().getColumns();
        //sort by server name
        if (data != null)
        {
         // Sorting reorders data in place of the received order, so every later index into data
         // (including the edit check in UpdateMonitoredServers) refers to this sorted order, which
         // matches the on-screen row order.
         sorter.setData(data);
         sorter.sort();
         data = sorter.getData();
        }
        String[] headings = sorter.getHeadings();
        //Create the scrolling number of rows and their contents
        RowColor = 0xd3d3d3; //LightGrey
        //Heading Row
        Rows = new HorizontalFieldManager[intRows + 2];
        Rows[0] = new HorizontalFieldManager();        
        Rows[0].add(new HorzScrollFieldwithCmenu(Col1Width,RowHeight,headings[0], RowColor, 36028797018963968L));          
        Rows[0].add(new HorzScrollFieldwithCmenu(Col2Width,RowHeight,headings[1], RowColor, 36028797018963968L));          
        ServerListFieldManager.add(Rows[0]);
        //Now the Data - set colors and style/width of the columns
        RowColor = 0xffffff; //white
        // One checkbox per data row plus one for the "{Add new server}" row; checkbox i belongs to
        // Rows[i + 1].
        Checkboxes = new HorzScrollCheckboxField[intRows + 1];//Init Array
//Only build the data rows if there are servers
if (intRows > 0)	
{    
        //Initialize the array for the number of rows
        Servers = new Server[intRows];
        try
        {
        // The loop runs over data.length, while Servers and Rows were sized from intRows; the two
        // counts are assumed to agree.
        for (Serverptr = 0; Serverptr < data.length; Serverptr++)
        { //Range of Data Rows
				//"...Partial list... cell here
				if (data[Serverptr][1].equals("more...(list too long)"))
				{
					// The "more...(list too long)" marker gets no grid row, yet Serverptr still
					// advances, so its Rows and Checkboxes slots stay null and the partial-list
					// notice is added after the loop instead.
					blnHasMoreCell = true;
				}
				else
				{
					try
					{
						// Only the exact text "True" counts as monitored; any other value, such as
						// "true", becomes unmonitored.
						Servers[Serverptr] = new Server(data[Serverptr][1], "", "", (data[Serverptr][0].equals("True")));                    
					}
					catch(Exception e)
					{
						_app.ErrorRoutine("frmAddRemoveServers", "PopulateGrid", e.getMessage(), 1);
					}		         
			        //Add the Row (does not display yet)
			        Rows[Serverptr + 1] = new HorizontalFieldManager() 
			         {
                        // Printable key codes 33..122 jump focus to the next server whose name
                        // starts with that character; returning false lets the row handle the key
                        // normally as well.
                        public boolean keyDown(int keycode, int time) 
                        {
                            int intKeyCode = Keypad.key(keycode);
                            boolean blnTest_A = (intKeyCode >= 33);
                            boolean blnTest_Z = (intKeyCode <= 122);
                            if (blnTest_A & blnTest_Z)
                            {
                                try
                                {
                                    setFocusToFirstRowWith(intKeyCode);
                                }
                                catch (Exception keyerr)
                                {
                                    _app.ErrorRoutine("frmAddRemoveServers", "Row_KeyDown", keyerr.getMessage(), 1);
                                }
                            }
                            return false;
                        }
                     };        
        			//Add the CheckBox (does not display yet)       
			        Checkboxes[Serverptr] = new HorzScrollCheckboxField(Col1Width,RowHeight,data[Serverptr][0], RowColor, 36028797018963968L);          
			        Rows[Serverptr + 1].add(Checkboxes[Serverptr]);          
			        Rows[Serverptr + 1].add(new HorzScrollFieldwithCmenu(Col2Width,RowHeight,data[Serverptr][1], RowColor, 36028797018963968L));          
			        TableRowFieldManager.add(Rows[Serverptr + 1]);    
			    }	    
		} // for data rows
        }
		catch (Exception e)
		{
			// Any failure while building rows is logged and the screen still gets its add-new row
			// and layout below, possibly with fewer rows.
			_app.ErrorRoutine("frmAddRemoveServers", "PopulateGrid", e.getMessage(), 1);
		}

		HorizontalFieldManager MoreCellHFM = null;
		EditField MoreCell = null;
		if (blnHasMoreCell)
		{
			//Insert the "more...(list too long)" cell here
			MoreCellHFM = new HorizontalFieldManager();
			MoreCell = new EditField("", "Partial list - the list is too long to show all servers", 100, 9007201402224640L)
			{ //Paint the light gray background behind black text
				public void paint(Graphics g)
				{       
					// Only passes painting in black, the text colour, get the gray background;
					// other passes paint unchanged.
					if(g.getColor() == Color.BLACK)
					{
						g.setBackgroundColor(_backcolor);
						g.clear();    
					}                                       
					super.paint(g);
				}
				
			};
			MoreCell.setFont(Font.getDefault().derive(6, _app.getFontSize()));
 			MoreCellHFM.add(MoreCell);
 			MoreCellHFM.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
 			TableRowFieldManager.add(MoreCellHFM);    
      }
      //Add 'type in new row' Row here    
      //Set the lastrow index for our keypress redirection
      final int intLastRow = Serverptr;
      Checkboxes[Serverptr] = new HorzScrollCheckboxField(Col1Width,RowHeight,"False", RowColor, 36028797018963968L);          
      Rows[Serverptr + 1] = new HorizontalFieldManager() 
       {
         public boolean keyChar(char key, int status, int time) 
         {          
             boolean retval = false;
             switch (key) 
             {            
              case 10: // eat line feeds
	          // Line feeds and the characters * ? ¦ / : " < > are swallowed so they never reach
	          // the server name field.
	          case 42: case 63: case 166: case 47: case 58: case 34: case 60: case 62: //prohibited * ? \u00a6 / : " < >
                  break;
              default:
                  //this is how to 'continue' or 'pass on' the code
                  retval = super.keyChar(key, status, time);                  
                  //If it wasn't a space
                  if (key != 32)
                  {             
					//Turn on the check
                    Checkboxes[intLastRow].setText(true);
                  }
              break;
             }
             return retval;
         }
       };
      Rows[Serverptr + 1].add(Checkboxes[Serverptr]); 
      Rows[Serverptr + 1].add(new HorzScrollFieldwithCmenu(Col2Width,RowHeight,"{Add new server}", RowColor, 4503601774854144L));      
      TableRowFieldManager.add(Rows[Serverptr + 1]);    
}	else { //zero servers for this user
		//Add 'type in new row' Row here    
      //Set the lastrow index for our keypress redirection
      final int intLastRow = 0;
      Checkboxes[0] = new HorzScrollCheckboxField(Col1Width,RowHeight,"False", RowColor, 36028797018963968L);          
      Rows[1] = new HorizontalFieldManager() 
       {
         public boolean keyChar(char key, int status, int time) 
         {          
             boolean retval = false;
             switch (key) 
             {            
              case 10: // eat line feeds
	          case 42: case 63: case 166: case 47: case 58: case 34: case 60: case 62: //prohibited * ? \u00a6 / : " < >
                  break;
              default:
                  //this is how to 'continue' or 'pass on' the code
                  retval = super.keyChar(key, status, time);                  
                  //If it wasn't a space
                  if (key != 32)
                  {             
					//Turn on the check
                    Checkboxes[intLastRow].setText(true);
                  }
              break;
             }
             return retval;
         }
       };
      Rows[1].add(Checkboxes[0]); 
      Rows[1].add(new HorzScrollFieldwithCmenu(Col2Width,RowHeight,"{Add new server}", RowColor, 4503601774854144L));      
      TableRowFieldManager.add(Rows[1]);    
  }
  try
{   
 ServerListFieldManager.add(TableRowFieldManager);
 add(ServerListFieldManager);
} 
catch (Exception e) 
{    
 _app.ErrorRoutine("frmAddRemoveServers", "PopulateGrid", e.getMessage(), 1);
}
 finally
 {
  // The hourglass is removed on every path, including after a layout failure.
  _app.HourglassRemove();
 }
}    

    /**
     * Searches forward from the row below the focused one, then wraps to the top and stops before
     * the focused row; the first name starting with the key's character gets focus.
     */
    final void setFocusToFirstRowWith(int intKeyCode)
    {
        int intCurrentRowIndex = 0;
        int intCurrentRowWithFocus = 0;
        int intRowToGetFocus = 0;
        int intMaxRow = TableRowFieldManager.getFieldCount();
        boolean blnFoundMatch = false;
        HorizontalFieldManager Row=null;
        HorzScrollFieldwithCmenu ThisServerName = null;
        Integer ThisChar = null;
        if (intMaxRow > 1) 
        {
            // TableRowFieldManager holds only data rows (the heading sits in
            // ServerListFieldManager), so index 0 is the first server.
            intCurrentRowWithFocus = TableRowFieldManager.getFieldWithFocusIndex();
            //We will want to start one below current row with focus
            intCurrentRowIndex = intCurrentRowWithFocus + 1;
            //now we will loop through the rest of the table finding the first match
            while ((intCurrentRowIndex < intMaxRow) && !blnFoundMatch)
            {
                Row = (HorizontalFieldManager)TableRowFieldManager.getField(intCurrentRowIndex);
                if (Row.getFieldCount() > 1 && Row.getField(1) instanceof HorzScrollFieldwithCmenu)
                {
                    ThisServerName = (HorzScrollFieldwithCmenu)Row.getField(1);
                    //Skip the add new server row
                    if ((((HorizontalFieldManager)ThisServerName.getField(0)).getField(0).getStyle() & 0x80000000000000L)==0x80000000000000L)
                    {                    
                        //Now we'll compare the first letter of each ServerName in the Grid to keypress
                        String strThisServerName = ThisServerName.getText();
                        //Skip empty names
                        if (strThisServerName.length() > 0)
                        {
                            //Force capital
                            ThisChar = new Integer(strThisServerName.toUpperCase().charAt(0));
                            if (ThisChar.intValue() == intKeyCode)
                            {
                                blnFoundMatch = true;
                                //If we found a match setFocus
                                Row.setFocus();
                                Row.getField(0).setFocus();
                                return;
                            }
                        }
                    }
                }
                intCurrentRowIndex = intCurrentRowIndex + 1;
            }
            if (!blnFoundMatch & (intCurrentRowWithFocus > 0))
            {
                intCurrentRowIndex = 0; //Start at top of data 
                do
                {
                    Row = (HorizontalFieldManager)TableRowFieldManager.getField(intCurrentRowIndex);
                    if (Row.getFieldCount() > 1 && Row.getField(1) instanceof HorzScrollFieldwithCmenu)
                    {
                        ThisServerName = (HorzScrollFieldwithCmenu)Row.getField(1);
                        //Skip the add new server row
                        if ((((HorizontalFieldManager)ThisServerName.getField(0)).getField(0).getStyle() & 0x80000000000000L)==0x80000000000000L)
                        {                    
                            //Now we'll compare the first letter of each ServerName in the Grid to keypress
                            String strThisServerName = ThisServerName.getText();
                            //Skip empty names
                            if (strThisServerName.length() > 0)
                            {
                                //Force capital
                                ThisChar = new Integer(strThisServerName.toUpperCase().charAt(0));
                                if (ThisChar.intValue() == intKeyCode)
                                {
                                    blnFoundMatch = true;
                                    //If we found a match setFocus
                                    Row.setFocus();
                                    Row.getField(0).setFocus();
                                    return;
                                }
                            }
                        }
                    }
                    intCurrentRowIndex = intCurrentRowIndex + 1;
                }
                while ((intCurrentRowIndex < intCurrentRowWithFocus) && !blnFoundMatch);            
            } 
        }
    }

    public void AddNewServer()
    {
         // An empty manager gives -1 here, and getField(-1) would throw; this relies on
         // PopulateGrid always adding at least the add-new row.
         int intGetLastRow = TableRowFieldManager.getFieldCount() - 1;
         HorizontalFieldManager LastRow = null;
         HorizontalFieldManager AddNewRow = null;
         HorzScrollCheckboxField AddNewCheckbox = null;
         if (TableRowFieldManager.getField(intGetLastRow) instanceof HorizontalFieldManager)
         {
             LastRow = (HorizontalFieldManager)TableRowFieldManager.getField(intGetLastRow);
             if (LastRow.getField(1) instanceof HorzScrollFieldwithCmenu)
             {
               HorzScrollFieldwithCmenu LastServerName = (HorzScrollFieldwithCmenu)LastRow.getField(1);
               //Only add a row if there's no empty add new server row
               if (!LastServerName.getText().equals("{Add new server}"))
               {
                AddNewRow = new HorizontalFieldManager() 
                {
                 public boolean keyDown(int keycode, int time) 
                 {
                  int intKeyCode = Keypad.key(keycode);
                  boolean blnTest_A = (intKeyCode >= 33);
                  boolean blnTest_Z = (intKeyCode <= 122);
                  if (blnTest_A & blnTest_Z)
                  {
                   try
                   {
                    setFocusToFirstRowWith(intKeyCode);
                   }
                   catch (Exception keyerr)
                   {
                    _app.ErrorRoutine("frmAddRemoveServers", "Row_KeyDown", keyerr.getMessage(), 1);
                   }
                  }
                  return false;
                 }
                };        
                //Add the CheckBox
                AddNewCheckbox = new HorzScrollCheckboxField(Col1Width,RowHeight,"True", RowColor, 36028797018963968L);          
                AddNewRow.add(AddNewCheckbox);          
                AddNewRow.add(new HorzScrollFieldwithCmenu(Col2Width,RowHeight,"{Add new server}", RowColor, 4503601774854144L));      
                TableRowFieldManager.add(AddNewRow);
               }
               else
               {
                Dialog.alert("Please enter the name of the server to be monitored, in the last row!");
               }
               //Select the last added row
               ((HorzScrollFieldwithCmenu)((HorizontalFieldManager)TableRowFieldManager.getField(TableRowFieldManager.getFieldCount()-1)).getField(1)).setFocus();
               //scroll if we have to
               int intVisibleRows = (Graphics.getScreenHeight() - TableRowFieldManager.getTop() - RowHeight)/RowHeight;//Screenheight /rowheight
               if (TableRowFieldManager.getFieldCount() > intVisibleRows)
               {
                  //Scroll last row into view
                  TableRowFieldManager.setVerticalScroll(TableRowFieldManager.getField(TableRowFieldManager.getFieldCount() - intVisibleRows).getTop());
               }
            }
         }         
    }

    public boolean UpdateMonitoredServers()
    {
        int intRow = 0;
        boolean result = false;
        boolean blnNoServerName = false;
        int intChangedSvrCnt = 0;
        HorizontalFieldManager CurrentHFM = null;
        // The screen is marked clean before the server call is made, even when validation below
        // fails.
        setDirty(false);
        result = true; 
        Server[] tmpServers = null;
        ChangedServers = null;
        boolean blnThisRowHasBeenEdited = false;
        int intDataRow = 0;
        //Look for rows whose monitor setting or server name has been changed
        for (intRow = 0; intRow < TableRowFieldManager.getFieldCount() ; intRow++)
        {
            Field CurrentRow = TableRowFieldManager.getField(intRow);
            HorzScrollCheckboxField cb = null;
            HorzScrollFieldwithCmenu ef = null;            
            if (CurrentRow instanceof HorizontalFieldManager)
            {
                //grab the row
                CurrentHFM = (HorizontalFieldManager)CurrentRow;
                //If it's row manager contains a checkbox
                if (CurrentHFM.getField(0) instanceof HorzScrollCheckboxField  )
                {
                    //Grab the checkbox
                    cb = (HorzScrollCheckboxField)CurrentHFM.getField(0);
                    //And the server name
                    ef = (HorzScrollFieldwithCmenu)CurrentHFM.getField(1);
                    //Rows beyond the loaded data are newly added rows
                    boolean _blnNotTheLastRow = false;
                    // Rows matching an entry of data are loaded servers; any row past them is a
                    // newly added row. The partial-list marker in data has no checkbox row, so it
                    // is skipped.
                    if (data != null && intDataRow < data.length && data[intDataRow][1].equals("more...(list too long)"))
                    {
                        intDataRow++;
                    }
                    if (data != null && intDataRow < data.length)
                    {
                        _blnNotTheLastRow = true;
                    }
                    //check for changes to this row
                    if (_blnNotTheLastRow)
                    {
                        // A loaded row counts as edited only when its checkbox no longer matches
                        // the received flag; renaming a loaded server is not detected here.
                        blnThisRowHasBeenEdited = !data[intDataRow][0].toLowerCase().equals(cb.getValue() == true?"true":"false");
                    }
                    else
                    {                    
                        // A new row counts as edited only when a real name was typed, not when it
                        // is empty or still shows the placeholder.
                        if (!ef.getText().equals("") & !ef.getText().equals("{Add new server}"))
                        {
                            blnThisRowHasBeenEdited = true;
                        }
                        else
                        {
                            blnThisRowHasBeenEdited = false;
                        }
                    }
                    if (blnThisRowHasBeenEdited)
                    {
                        intChangedSvrCnt++;
                        // The array is rebuilt one element larger for each edited row, copying the
                        // earlier entries.
                        tmpServers = new Server[intChangedSvrCnt];
                        if (ChangedServers != null)
                        {
                            for (int i = 0 ; i < ChangedServers.length ; i++)
                            { 
                                tmpServers[i] = ChangedServers[i];
                            }
                        }
                        tmpServers[intChangedSvrCnt - 1] = new Server(ef.getText().toString(), "", "", cb.getValue());               
                    }
                    else
                    {
                        //If server name is empty - don't call
                        if ((cb.getValue()))
                        {
                         // A checked row with no real name blocks the whole update, so no partial
                         // list is sent.
                         if ((ef.getText().equals("")) | ef.getText().equals("{Add new server}"))
                         {
                          blnNoServerName = true;
                         }
                        }
                        //We just won't add in into the list of servers to edit
                    }
                    
                    // When a row is not edited, tmpServers keeps its last value, so ChangedServers
                    // is left unchanged.
                    ChangedServers = tmpServers;
                    intDataRow++;
                }
            }
         }
        if (blnNoServerName)
        {
            _app.ErrorRoutine("frmAddRemoveServers", "UpdateMonitoredServers.cdbae","Please enter a valid server name!", 0);
            return false;
        }
        else
        {
            try 
            {
                if (ChangedServers != null)
                {
                    // Async id 2 marks the server-maintenance request; its reply is handled
                    // through the app listener, which is expected to call UpdateServerList on
                    // success.
                    _app.setAsyncID(Command.ServerMaintenance, _app.ServerMaintenance((short)_app.getUserId(), _app.getDeviceID(), ChangedServers));
                    _app.HourglassShow(Command.ServerMaintenance,"Updating monitored servers");
                }
                result = true;
            } 
            catch (CDBAException e) 
            {
                result = false;
                _app.ErrorRoutine("frmAddRemoveServers", "UpdateMonitoredServers.cdbae",e.getMessage(), 1);
            }
            catch (Exception e) 
            {
                result = false;
                _app.ErrorRoutine("frmAddRemoveServers", "UpdateMonitoredServers",e.getMessage(), 1);
            }
            finally
            { 
                //Redraw the screen
                doPaint();
            }
        }
        return result;
    }   
    //end function to send out the Updated servers
    
    
    //Update server list AFTER WE GET BACK A SUCCESSFUL STATUS
    public void UpdateServerList()
    {
        try
        {
         // Sized to the row count, which is the most servers that can be counted; unfilled slots
         // stay null and are handed to setMonitoredServers as they are.
         String[] arrServers = new String[TableRowFieldManager.getFieldCount()];
         int intServerCount = 0;
         for (int intRowCnt = 0 ; intRowCnt < TableRowFieldManager.getFieldCount(); intRowCnt++)
         {         
         // Rows are HorizontalFieldManagers, so this CheckboxField branch only applies if a bare
         // checkbox is ever added directly to the table.
         if (TableRowFieldManager.getField(intRowCnt) instanceof CheckboxField)
         {
          //Now its a checkbox derivative - let's test to see if it's checked
          CheckboxField cb = (CheckboxField)TableRowFieldManager.getField(intRowCnt);
          if (cb.getChecked())
          {
             //If it's checked, we want to add its label to our server list
            arrServers[intServerCount]=cb.getLabel();
            intServerCount++;
          }
         }
         else
         {
             if (TableRowFieldManager.getField(intRowCnt) instanceof HorizontalFieldManager)
             {
                 //we need to grab the data from the hfm for the newly added rows 
                 HorizontalFieldManager Thishfm = (HorizontalFieldManager)TableRowFieldManager.getField(intRowCnt);
                 if (Thishfm.getField(0) instanceof HorzScrollCheckboxField)
                 {
                   HorzScrollCheckboxField cb = (HorzScrollCheckboxField)Thishfm.getField(0);
                   if (cb.getValue())
                   {
                     if (Thishfm.getField(1) instanceof HorzScrollFieldwithCmenu)
                     {                       
                       HorzScrollFieldwithCmenu ef = (HorzScrollFieldwithCmenu)Thishfm.getField(1);
                       arrServers[intServerCount] = ef.getText();
                       intServerCount++;
                     }
                   }
                 }
             }
         }
         }
         _app.setMonitoredServers(arrServers);
         if (_app.getMainFormScreen() == null) _app.getLogonScreen().setLoadMainScreenOnFocus(true);
         _app.Dialog("Server list successfully updated. You are now monitoring " + String.valueOf(intServerCount) + " machines.");
        }
        catch (Exception ex)
        {
            // If the exception has no message, this line throws inside the catch.
            String strErr = ex.getMessage().toString();
            _app.Dialog(strErr);
        }      
       finally
        {
         _app.HourglassRemove();
        }
    }

    //Clears the grid - returns false if it hasn't been built yet
    public boolean ClearScreen()
    {
        boolean retval = false;
 
        // The managers are created in onDisplay on the first display only; later displays reuse
        // them after emptying them.
        if(TableRowFieldManager!=null)
        {
         TableRowFieldManager.deleteAll();
         ServerListFieldManager.deleteAll();
         this.deleteAll();
         retval=true;
        }
        setTitle("Add\\Remove Servers");
       return retval;
    }

    
    public void onDisplay()
    {        
        setWebAddress(_app.getWebHelpPath(Screens.frmAddremoveServers));
        _app.addAppListener(this); 
        // On the first display ClearScreen returns false, which is the signal to build both
        // managers.
        boolean blnClear=ClearScreen();
        if(!blnClear)
        {            
            ServerListFieldManager =new VerticalFieldManager(562949953421312L);
            TableRowFieldManager =new VerticalFieldManager(299067162755072L)
           {
                //Clear the BackGround Swatch
                protected void paintBackground(Graphics g)
                {
                    //override the background
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, getContentWidth(), getContentHeight());
                }    
            };
        }
        PopulateServers();
    }
   
    public void PopulateServers()
    {
        try
        {
            // Async id 3 marks the list-servers request; its reply arrives through dataReceived
            // and is expected to lead to PopulateGrid.
            _app.setAsyncID(Command.ListServers, _app.ListServers((short)_app.getUserId(), _app.getDeviceID(), true));
            _app.HourglassShow(Command.ListServers,"Please wait...");
        }    
        catch (CDBAException ex)
        {
            ex.printStackTrace();
            _app.HourglassRemove();
        } 
        catch (InterruptedException ex) 
        {
            ex.printStackTrace();
            _app.HourglassRemove();
        }
    }
    
    public void onExit()
    {
    }

    //Menu items
    private MenuItem _ServerMaintenanceItem = new MenuItem(null,0,110,10)
    {
        public void run()
        {
            UpdateMonitoredServers();
        }
        public String toString() { return "Save"; }
    };
    //The UI displays this sort plain text string for this menu option
    private MenuItem _Sort = new MenuItem("Sort",200000,10)
    {
        public void run()
        {
            sorter.doSort();
         }   
    };
    //The UI displays this sort plain text string for this menu option
    private MenuItem _AddNewServer = new MenuItem("Add new server",200000,10) 
    {
        public void run()
        {
            AddNewServer();
        }    
    } ;

    //Initializes the menu by adding the items to it
    protected void makeMenu(Menu menu, int instance)
    {
        super.makeMenu(menu, instance);            
            menu.add(_ServerMaintenanceItem);            
            menu.add(_AddNewServer);
            // Sort is offered only once data has been loaded, because the sorter is fed from data.
            if (data != null) 
            { 
                menu.add(_Sort); 
            }
    }

    //Implements AppListener
    public void dataReceived(AppEvent event)
    {
        ProcessAppEvent pae= new ProcessAppEvent(event, _app);
        // Events are handed to the UI thread after 100 ms, because the grid may only be changed on
        // the event thread.
        Application.getApplication().invokeLater(pae,100,false);
    }

    public boolean onClose()
    {
        // Dialog.ask with 3 is a yes/no dialog and -1 means the user chose no, so the close is
        // cancelled.
        if(isDirty())//If the user has changed anything
        {
            //3 = yes/no dialog, -1 = user chose no
            if(Dialog.ask(Dialog.D_YES_NO,"You have unsaved changes that will be lost if you close this screen. Are you sure you want to exit?")==Dialog.NO)
            {                
                return false;            
            }
        }
        _app.setAddRemoveServerScreen(null);
        return true;
    }
}
