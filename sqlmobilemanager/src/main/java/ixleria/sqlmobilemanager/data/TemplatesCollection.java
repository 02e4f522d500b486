/*
 * Builds 48 Templates objects, each from its index and the templates store taken from the given
 * ApplicationWrapper. It exposes their description, command text and type by index, and each
 * getter and setter passes straight through to the Templates at that position.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

public class TemplatesCollection
{
	private Templates[] Template = null;
	private int m_intTemplateCount = 0;
	ApplicationWrapper _app = null;

	
	public TemplatesCollection(ApplicationWrapper app)
	{
		_app = app;
		// The count is fixed, so getCount always reports 48 and valid indexes are 0 to 47. Any
		// other index throws ArrayIndexOutOfBoundsException.
		m_intTemplateCount = 48;
		Template = new Templates[m_intTemplateCount];
        try
        {
    		for (int i = 0; i < Template.length; i++)
    		{
    			if (i < 48)
                    Template[i] = new Templates(i, _app.getTemplatesStore());
    		}
        }
        catch(Exception e)
        {
        	
        }
	}

	public int getCount() { return m_intTemplateCount; }

	public String getTemplateDescription(int intTemplateNumber) { return Template[intTemplateNumber].getTemplateDescription(); }
	public String getCommandText(int intTemplateNumber) { return Template[intTemplateNumber].getCommandText(); }
	public int getType(int intTemplateNumber) { return Template[intTemplateNumber].getCommandType(); }
	public void setTemplateDescription(int intTemplateNumber, String Description) { Template[intTemplateNumber].setTemplateDescription(Description); }
	public void setCommandText(int intTemplateNumber, String Command) { Template[intTemplateNumber].setCommandText(Command); }
	public void setType(int intTemplateNumber, int CommandType) { Template[intTemplateNumber].setCommandType(CommandType); }
}
