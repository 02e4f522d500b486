/*
 * Holds the labels and per-series samples for a graph, built from a details response or from given
 * arrays. The response constructor makes one label and one series for each counter. When no data
 * is returned, it builds a single placeholder series. addSeries merges a response only when its
 * reference date is earlier than the earliest one seen so far. It appends each counter's samples
 * to the series at the same index and then recomputes the length. The earliest date can only move
 * backward.
 */
package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.net.data.CounterSample;
import ixleria.sqlmobilemanager.net.data.GetDetailsData;
import ixleria.sqlmobilemanager.net.data.Sample;
import ixleria.sqlmobilemanager.utilities.FormatString;

public class GraphData
{
	private int _intLength;
	private String[] _labels;
	private SeriesData[] _series;
	private boolean _blnHasValidData = true;
	/**
	 * Starts at the maximum date, so the first real reference date below it replaces it.
	 */
	private long _lastrefDate = FormatString.getMaxNETDateTime();
	
	public GraphData(GetDetailsData GDData)
	{
		String[] lbls = null;
		SeriesData[] series = null;
		Sample[][] samples = null;

		this._blnHasValidData = GDData.getIsDataReturned();
		if (_blnHasValidData)
		{
			CounterSample[] SeriesCounterData = GDData.getCounterSamples();
			// The length comes from the first counter only, so at least one counter must be
			// present.
			int intDataLength = SeriesCounterData[0].getSamples().length;
			setDateTimeofEarliestEntry(GDData.getLastReferenceDate());
			this._intLength = intDataLength;

			
			lbls = new String[SeriesCounterData.length];
			series = new SeriesData[SeriesCounterData.length];
			samples = new Sample[SeriesCounterData.length][];

			for (int i = 0; i<SeriesCounterData.length; i++)
			{
				lbls[i] = SeriesCounterData[i].getDescription();

				series[i] = new SeriesData(SeriesCounterData[i].getHighDate(),
						SeriesCounterData[i].getHighValue(),
						SeriesCounterData[i].getSamples());
				samples[i] = SeriesCounterData[i].getSamples();
			}//end loop
		}//end if
		else
		{
			//no data returned
			//create an empty graph with 0 values
			lbls = new String[] {"0"};
			// Placeholder: label "0" and one series with an empty date, a high value of 0 and one
			// default Sample. The length stays 0.
			series = new SeriesData[1];
			Sample tmpSamples[] = new Sample[1];
			tmpSamples[0] = new Sample();
			series[0] = new SeriesData("",0.0f,tmpSamples);

		}//end else

		this._series = series;
		this._labels = lbls;
	}//end contructor

	public GraphData(String[] Labels, SeriesData[] Series)
	{
		// Data built this way is marked valid by default.
		this(Labels, Series,true);
	}//end contructor

	public GraphData(String[] Labels, SeriesData[] Series, boolean blnHasvalidData)
	{
		this._blnHasValidData = blnHasvalidData;
		this._labels = Labels;
		this._series = Series;
	}//end contructor

	public String[] getLabels()
	{
		return this._labels;
	}//end getLabels property

	public void setLabels(String[] Labels)
	{
		this._labels = Labels;
	}//end setLabels property

	public SeriesData[] getSeries()
	{
		return this._series;
	}//end getSeries Property

	/**
	 * Changes only the flag; the series and labels stay as they are.
	 */
	public void setHasValidData(boolean value)
	{
		this._blnHasValidData = value;
	}//end setHasValidData Property

	public boolean getHasValidData()
	{
		return this._blnHasValidData;
	}//end getHasValidData property

	public void setSeries(SeriesData[] Series)
	{
		this._series = Series;
	}//end setSeries Property

	public void addSeries(GetDetailsData GDData)
	{
		// Only older data is merged. With an earliest date of 100, a response dated 120 returns at
		// once. One dated 80 is merged and the earliest date becomes 80.
		if (GDData.getLastReferenceDate()>=getDateTimeofEarliestEntry())
		{
			return;
		}//end if
		else
		{

			CounterSample[] SeriesCounterData = GDData.getCounterSamples();
			int intDataLength = SeriesCounterData[0].getSamples().length;
			setDateTimeofEarliestEntry(GDData.getLastReferenceDate());

			String[] lbls = new String[SeriesCounterData.length];
			SeriesData[] series = new SeriesData[SeriesCounterData.length];
			Sample[][] samples = new Sample[SeriesCounterData.length][];
			// This sum is temporary, because the private addSeries replaces it with the length of
			// the first series' array.
			this._intLength += intDataLength;
			
			for (int i = 0; i<SeriesCounterData.length; i++)
			{
				lbls[i] = SeriesCounterData[i].getDescription();
				series[i] = new SeriesData(SeriesCounterData[i].getHighDate(),
						SeriesCounterData[i].getHighValue(),
						SeriesCounterData[i].getSamples());
				samples[i] = SeriesCounterData[i].getSamples();
			}//end loop		
			// Merges by index: the i-th counter's samples are appended to the i-th existing
			// series.
			addSeries(samples);
		}//end else
	}//end addSeries Function

	/**
	 * Loops over the existing series, so newSeries needs at least that many rows; any extra rows
	 * are ignored.
	 */
	private void addSeries(Sample[][] newSeries)
	{
		for (int i = 0; i<this._series.length; i++)
		{
			_series[i].addSeriesData(newSeries[i]);
		}//end loop
		// After the merge, the length is read from the first series.
		this._intLength = _series[0].getDataArray().length;
	}//end addSeries

	public long getDateTimeofEarliestEntry()
	{
		return this._lastrefDate;
	}//end get DateTimeofEarliest Entry Property

	public void setDateTimeofEarliestEntry(long lastrefDate)
	{
		// Only a strictly smaller date replaces the stored one, so the earliest date is kept.
		if (lastrefDate<this._lastrefDate)
		{
			this._lastrefDate = lastrefDate;
		}//end if
	}//end setdatetimeofearliestentry Sub

	public int getLength()
	{
	return this._intLength;
	}//end count property
	
}//end class
