package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.net.data.Sample;

/**
 * One series of a graph: its samples, oldest first, and the highest value with its date.
 */
public class SeriesData
{
	private String _highDate;
	private float _highValue;
	/**
	 * Holds the array it was given, so later changes to that array by the caller show in this
	 * series.
	 */
	private Sample[] _samples;
	
	public SeriesData(String highDate, float highValue, Sample[] samples)
	{
		this._highDate = highDate;
		this._highValue = highValue;
		this._samples = samples;
	}//end contructor
	
	public String getHighDate()
	{
		return this._highDate;
	}//end getHighDate property
	
	public float getHighValue()
	{
		return this._highValue;
	}//end getHighValue property
	
	public Sample[] getSamples()
	{
		return this._samples;
	}//end getSamples property
	
	/**
	 * The sample values in the same order as the samples.
	 */
	public float[] getDataArray()
	{
		// Throws if the series was built with a null samples array.
		float[] data = new float[this._samples.length];
		for (int i = 0; i<data.length; i++)
		{
			data[i] = this._samples[i].getValue();
		}//end loop
		return data;
	}//end getDataArray Function
	
	/**
	 * Puts older samples in front of the ones held, so the series stays oldest first.
	 */
	public void addSeriesData(Sample[] olderSamples)
	{
		// For example 3 older samples and 5 held ones give 8, with the older ones at [0] to [2].
		Sample[] samples = new Sample[olderSamples.length + this._samples.length];
		System.arraycopy(olderSamples, 0, samples, 0, olderSamples.length);
		System.arraycopy(this._samples, 0, samples, olderSamples.length, this._samples.length);
		// A new array replaces the field, so an array returned by an earlier getSamples keeps its
		// old contents.
		this._samples = samples;
	}//end addSeriesData Sub
}//end class
