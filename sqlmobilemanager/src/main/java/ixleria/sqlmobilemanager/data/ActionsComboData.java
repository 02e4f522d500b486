/*
 * Holds a type number, a description and command text, and converts them to and from one string
 * joined by the ~*~ delimiter.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.utilities.Split;

public class ActionsComboData
{
	int m_intType = 0;
	String m_strDescription = "";
	String m_strCommandtext = "";
	String _delimiter = "~*~";
	
    public ActionsComboData(int type, String desc, String Command)
    {
    	m_intType = type;
    	m_strDescription = desc;
    	m_strCommandtext = Command;
    }
    
    public ActionsComboData(String strSerialized)
    {
    	setSerialized(strSerialized);
    }
    
    public int getType() { return m_intType; }
    public String getDescription() { return m_strDescription; }
    public void setDescription(String value) { m_strDescription = value; }
    public String getCommandText() { return m_strCommandtext; }
    public void setCommandText(String value) { m_strCommandtext = value; }
    public String toString() { return m_strDescription; }
    public String getSerialized()
    {
    	// Type 2, description Reboot and an empty command give 2~*~Reboot~*~. Neither text may
    	// contain ~*~, or the fields shift when the string is read back.
    	return String.valueOf(m_intType) + _delimiter + m_strDescription + _delimiter + m_strCommandtext;
    }
    public void setSerialized(String strSerialData)
    {
    	String[] data = Split.split(strSerialData, _delimiter);
    	// The first part must be a decimal integer, or parseInt throws NumberFormatException, and
    	// a second part is required.
    	m_intType = Integer.parseInt(data[0]);
    	m_strDescription = data[1];
    	if (data.length <3)
    	    m_strCommandtext = "";
    	else
    		m_strCommandtext = data[2];
    }
}
