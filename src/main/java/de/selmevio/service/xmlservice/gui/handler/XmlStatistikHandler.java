/*
 * Supplies the figures, charts and grid views of a usage statistics page, all drawn from
 * XmlLogHibernateDAO log queries for the date range from/to. The four count getters run their
 * query anew on each call with the current range. execute binds five charts and four grids. For
 * each chart it finds the Series child, gives it IgRow rows from the matching getDataForChart
 * method and data-binds the chart; it then looks up and binds the grid views by client id. from
 * and to must be set before execute or any data getter runs.
 */
package de.selmevio.service.xmlservice.gui.handler;

import com.infragistics.faces.chart.component.Series;
import com.infragistics.faces.chart.component.html.HtmlChart;
import com.infragistics.faces.grid.component.GridView;
import com.infragistics.faces.shared.event.SortEvent;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.allg.util.jsf.infragistics.IgRow;
import de.selmevio.service.xmlservice.model.dao.XmlLogHibernateDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.ListDataModel;

public class XmlStatistikHandler extends AbstractUIBean {
	// member variables
	private HtmlChart chartComponent1 = null;
	private HtmlChart chartComponent2 = null;
	private HtmlChart chartComponent3 = null;
	private HtmlChart chartComponent4 = null;
	private HtmlChart chartComponent5 = null;

	private GridView listComponent2 = null;
	private GridView listComponent3 = null;
	private GridView listComponent4 = null;
	private GridView listComponent5 = null;

	/**
	 * Inclusive range used by every query here; getDataForChart1 steps through it one day at a
	 * time.
	 */
	private Date from;
	private Date to;

	private Long AnzahlBenutzer;
	private Long AnzahlZugriffe;
	private Long Anmeldungen;
	private Long FehlgeschlageneAnmeldungen;

	public XmlStatistikHandler() {
	}

	public HtmlChart getChartComponent1() {
		// Looked up from the view root by client id and cached; a null result is not cached, so
		// the next call looks again.
		if (chartComponent1 == null)
			chartComponent1 = (HtmlChart) getFacesContext().getViewRoot()
					.findComponent("_000105:chart1");
		return chartComponent1;
	}

	public void setChartComponent1(HtmlChart chartComponent) {
		this.chartComponent1 = chartComponent;
	}

	public HtmlChart getChartComponent2() {
		if (chartComponent2 == null)
			chartComponent2 = (HtmlChart) getFacesContext().getViewRoot()
					.findComponent("_000105:chart2");
		return chartComponent2;
	}

	public void setChartComponent2(HtmlChart chartComponent) {
		this.chartComponent2 = chartComponent;
	}

	public HtmlChart getChartComponent3() {
		if (chartComponent3 == null)
			chartComponent3 = (HtmlChart) getFacesContext().getViewRoot()
					.findComponent("_000105:chart3");
		return chartComponent3;
	}

	public void setChartComponent3(HtmlChart chartComponent) {
		this.chartComponent3 = chartComponent;
	}

	public HtmlChart getChartComponent4() {
		if (chartComponent4 == null)
			chartComponent4 = (HtmlChart) getFacesContext().getViewRoot()
					.findComponent("_000105:chart4");
		return chartComponent4;
	}

	public void setChartComponent4(HtmlChart chartComponent) {
		this.chartComponent4 = chartComponent;
	}

	public HtmlChart getChartComponent5() {
		if (chartComponent5 == null)
			chartComponent5 = (HtmlChart) getFacesContext().getViewRoot()
					.findComponent("_000105:chart5");
		return chartComponent5;
	}

	public void setChartComponent5(HtmlChart chartComponent) {
		this.chartComponent5 = chartComponent;
	}

	/**
	 * Runs the count query on every call, so each render of the value hits the database again.
	 */
	final public Long getAnzahlZugriffe() {
		return (Long) new XmlLogHibernateDAO().countByDateRange(from, to);
	}

	final public void setAnzahlZugriffe(Long anzahlZugriffe) {
		this.AnzahlZugriffe = anzahlZugriffe;
	}

	final public Long getAnzahlBenutzer() {
		// Distinct users are counted as the number of rows in the per-user grouping, not by a
		// separate count query.
		return (Long) Long.valueOf(new XmlLogHibernateDAO().differentUsersByDateRange(from, to).size());
	}

	final public void setAnzahlBenutzer(Long anzahlBenutzer) {
		this.AnzahlBenutzer = anzahlBenutzer;
	}

	final public Long getAnmeldungen() {
		return (Long) new XmlLogHibernateDAO().countUserLoginByDateRange(from, to);
	}

	final public void setAnmeldungen(Long anmeldungen) {
		this.Anmeldungen = anmeldungen;
	}

	final public Long getFehlgeschlageneAnmeldungen() {
		return (Long) new XmlLogHibernateDAO().countFailedUserLoginByDateRange(from, to);
	}

	final public void setFehlgeschlageneAnmeldungen(Long fehlgeschlageneAnmeldungen) {
		this.FehlgeschlageneAnmeldungen = fehlgeschlageneAnmeldungen;
	}

	/**
	 * Both ends are inclusive: with from on the 1st and to on the 3rd the loop runs three times
	 * and yields rows Tag1, Tag2 and Tag3. If from is after to the list is empty, and a null from
	 * or to throws NullPointerException at the after check.
	 */
	public List<IgRow> getDataForChart1() {
		Date dDate1, dDate2;
		dDate1 = from;
		dDate2 = to;

		List<IgRow> iglist = new ArrayList<IgRow>();
		int i = 1;

		// one entry per day in the selected range
		while (!dDate1.after(dDate2)) {
			// Passing the same date as both bounds asks for that single day's count.
			long valueX = (Long) new XmlLogHibernateDAO().countByDateRange(dDate1, dDate1);
			// Only the first value carries data; the two 0.0 values fill the other IgRow slots,
			// and the label numbers the day from 1.
			iglist.add(new IgRow(valueX, 0.0, 0.0, "Tag" + i));
			// A calendar add keeps the time of day of from and handles month ends, e.g. 31 January
			// plus one day gives 1 February.
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(dDate1);
			gc.add(Calendar.DATE, 1);
			dDate1 = gc.getTime();
			i++;
		}
		return iglist; // return the list
	}

	public List<IgRow> getDataForChart2() {
		List users = new XmlLogHibernateDAO().differentUsersByDateRange(from, to);
		List<IgRow> iglist = new ArrayList<IgRow>();
		Iterator i = users.iterator();
		while (i.hasNext()) {
			// Each result row pairs a user with a count; the count becomes the row value and the
			// user the label, in the order the DAO returns them.
			XmlLogHibernateDAO.DifferentUsersResult tmp = (XmlLogHibernateDAO.DifferentUsersResult) i.next();
			iglist.add(new IgRow(tmp.getCount().longValue(), 0.0, 0.0, tmp.getUser()));
		}
		return iglist; // return the list
	}

	public List<IgRow> getDataForChart3() {
		// Same shape as chart 2 but built from the grouping of failed logins per user.
		List users = new XmlLogHibernateDAO().differentFailedUsersByDateRange(from, to);
		List<IgRow> iglist = new ArrayList<IgRow>();
		Iterator i = users.iterator();
		while (i.hasNext()) {
			XmlLogHibernateDAO.DifferentUsersResult tmp = (XmlLogHibernateDAO.DifferentUsersResult) i.next();
			iglist.add(new IgRow(tmp.getCount().longValue(), 0.0, 0.0, tmp.getUser()));
		}
		return iglist; // return the list
	}

	public List<IgRow> getDataForChart4() {
		List users = new XmlLogHibernateDAO().differentMandatorysByDateRange(from, to);
		List<IgRow> iglist = new ArrayList<IgRow>();
		Iterator i = users.iterator();
		while (i.hasNext()) {
			// One row per mandant with its access count as value and the mandant as label.
			XmlLogHibernateDAO.DifferentMandantenResult tmp = (XmlLogHibernateDAO.DifferentMandantenResult) i.next();
			iglist.add(new IgRow(tmp.getCount().longValue(), 0.0, 0.0, tmp.getMandant()));
		}
		return iglist;
	}

	public List<IgRow> getDataForChart5() {
		List users = new XmlLogHibernateDAO().differentVerfahrenByDateRange(from, to);
		List<IgRow> iglist = new ArrayList<IgRow>();
		Iterator i = users.iterator();
		while (i.hasNext()) {
			// One row per Verfahren with its count as value and the Verfahren as label.
			XmlLogHibernateDAO.DifferentVerfahrenResult tmp = (XmlLogHibernateDAO.DifferentVerfahrenResult) i.next();
			iglist.add(new IgRow(tmp.getCount().longValue(), 0.0, 0.0, tmp.getVerfahren()));
		}
		return iglist;
	}

	private Series findSeries(HtmlChart chartComponent) {

		// Returns the last Series among the chart's direct children, or null when there is none;
		// deeper descendants are not searched.
		Series series = null;

		// the last Series child of the chart wins
		for (Iterator i = chartComponent.getChildren().iterator(); i.hasNext();) {
			Object tmp = i.next();

			if (tmp instanceof Series)
				series = (Series) tmp;
		}
		return series;
	}

	/**
	 * The chart fields are read directly, not through the getters, so each must already be set by
	 * its binding setter or by an earlier getter call before execute runs.
	 */
	private void SetChartData() {
		// chart1

		Series series = findSeries(this.chartComponent1);

		if (series != null) {

			series.setDataSource(new ListDataModel(this.getDataForChart1()));

		}
		// dataBind runs even when no Series was found and no new data source was set.
		this.chartComponent1.dataBind(FacesContext.getCurrentInstance());

		series = findSeries(this.chartComponent2);

		if (series != null) {

			series.setDataSource(new ListDataModel(this.getDataForChart2()));

		}
		this.chartComponent2.dataBind(FacesContext.getCurrentInstance());

		// display grid view
		listComponent2 = (GridView) getFacesContext().getViewRoot().findComponent("_000105:list2");
		listComponent2.dataBind();

		series = findSeries(this.chartComponent3);

		if (series != null) {

			series.setDataSource(new ListDataModel(this.getDataForChart3()));

		}
		this.chartComponent3.dataBind(FacesContext.getCurrentInstance());

		listComponent3 = (GridView) getFacesContext().getViewRoot().findComponent("_000105:list3");
		listComponent3.dataBind();

		series = findSeries(this.chartComponent4);

		if (series != null) {

			series.setDataSource(new ListDataModel(this.getDataForChart4()));

		}
		this.chartComponent4.dataBind(FacesContext.getCurrentInstance());

		listComponent4 = (GridView) getFacesContext().getViewRoot().findComponent("_000105:list4");
		listComponent4.dataBind();

		series = findSeries(this.chartComponent5);

		if (series != null) {

			series.setDataSource(new ListDataModel(this.getDataForChart5()));

		}
		this.chartComponent5.dataBind(FacesContext.getCurrentInstance());

		listComponent5 = (GridView) getFacesContext().getViewRoot().findComponent("_000105:list5");
		listComponent5.dataBind();

	}

	public String execute() {
		// Recomputes all charts and grids for the current range and stays on the page.
		SetChartData();
		return "success";
	}

	public String cancel() {

		// Leaves the page whatever the current state.
		return "go_home";
	}

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public void sortListener(SortEvent evnt) {
		// Only writes a line to standard output; no sorting is done here.
		System.out.println("A SortEvent has been fired");
	}
}
