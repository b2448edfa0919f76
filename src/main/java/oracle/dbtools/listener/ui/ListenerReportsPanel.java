/*
 * Builds and fills a read-only report view for a listener, with the layout chosen by a report-type
 * string given at construction. The constructor stores the type and init builds one of two
 * layouts: a grid of statistic value labels grouped into titled sections, or a scrolling text area
 * for error or log messages. Either layout is handed to addSettingsPanel. Later, assignSettings
 * reads the report data from the model and routes it to assignStatistics or assignReportTracking,
 * which write formatted counts, durations and byte sizes into the components built earlier.
 * Because the type string drives both the build and the fill, the two steps always agree on which
 * components exist.
 */
package oracle.dbtools.listener.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerReportData;
import oracle.dbtools.listener.model.ListenerReportMessage;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Report panel that fills in components it builds once; the shown methods never add or remove
 * components after construction.
 */
public class ListenerReportsPanel extends ListenerSettings {

	/**
	 * Shows at most two fraction digits and drops trailing zeros, so 1.5 prints as "1.5", 2.0 as
	 * "2" and 1.006 as "1.01". The integer part is not capped by the four '#' signs, so 12345.678
	 * prints as "12345.68".
	 */
	private static final DecimalFormat FORMATER = new DecimalFormat("####.##");

	/**
	 * Binary multiples, so KILO is 1024 and MEGA is 1048576. formatBytes compares strictly
	 * greater, so a value exactly equal to a unit stays in the next smaller unit.
	 */
	private static final double KILO = Math.pow(2, 10);
	private static final double MEGA = Math.pow(2, 20);
	private static final double GIGA = Math.pow(2, 30);
	private static final double TERA = Math.pow(2, 40);
	private static final double PETA = Math.pow(2, 50);
	
	/**
	 * Only "ReportSummaryStatistics", "ReportSettingsStatistics", "ErrorTracking" and
	 * "ReportLogging" are acted on. Any other value leaves the panel empty and makes
	 * assignSettings a no-op.
	 */
	String _reportType;

	/**
	 * _reportTime and _serverUpTime sit alone in the top section with no caption beside them.
	 * assignStatistics therefore writes a full formatted sentence into each instead of a bare
	 * value.
	 */
	JLabel _reportTime = new JLabel();
	JLabel _serverUpTime = new JLabel();

	// statistics general
	JLabel _totalAccess = new JLabel();
	JLabel _totalTraffic = new JLabel();
	JLabel _totalErrors = new JLabel();
	JLabel _totalDownloads = new JLabel();

	// statistics processing times
	JLabel _processingTime = new JLabel();
	JLabel _processingTime_min = new JLabel();
	JLabel _processingTime_avg = new JLabel();
	JLabel _processingTime_med = new JLabel();
	JLabel _processingTime_max = new JLabel();

	// statistics database times
	JLabel _dbTime = new JLabel();
	JLabel _dbTime_min = new JLabel();
	JLabel _dbTime_avg = new JLabel();
	JLabel _dbTime_med = new JLabel();
	JLabel _dbTime_max = new JLabel();
	
	// active requests
	JLabel _activeRequests = new JLabel();

	// statistics settings
	JLabel _securityTotalEntries = new JLabel();
	JLabel _securityMaxEntries = new JLabel();

	JLabel _cacheTotalEntries = new JLabel();
	JLabel _cacheMaxEntries = new JLabel();

	// virus scan
	JLabel _filesScanned = new JLabel();
	JLabel _filesDetected = new JLabel();

	/**
	 * Created only by reportTracking, so it stays null for the two statistics types.
	 * assignSettings calls assignReportTracking only for the tracking types, which keeps it from
	 * being used while null.
	 */
	private JTextArea _reportTextArea;

	/**
	 * reportType must be non-null, because init calls equals on it straight away. The layout is
	 * fixed here for the life of the panel.
	 */
	public ListenerReportsPanel(String reportType) {
		super();
		_reportType = reportType;
		init();
	}

	/**
	 * The two statistics types share one builder, and statistics then decides whether to add the
	 * extra settings sections. The two tracking types likewise share reportTracking.
	 */
	private void init() {
		this.setLayout(new GridBagLayout());
		if (_reportType.equals("ReportSummaryStatistics") || _reportType.equals("ReportSettingsStatistics")) {
			statistics();
		} else if (_reportType.equals("ErrorTracking") || _reportType.equals("ReportLogging")) {
			reportTracking();
		}
	}

	/**
	 * Each caption is a local label paired with one of the value fields. The minimum, average,
	 * median and maximum captions reuse the same resource keys for processing time and database
	 * time, and the two "entries" captions are likewise shared by security and cache.
	 */
	private void statistics() {
		JLabel serverUpTimeLbl = new JLabel();
		JLabel totalAccessLbl = new JLabel();
		JLabel totalTrafficLbl = new JLabel();
		JLabel totalDownloadsLbl = new JLabel();
		JLabel processingTimeLbl = new JLabel();

		// statistics processing times
		JLabel processingTime_minLbl = new JLabel();
		JLabel processingTime_avgLbl = new JLabel();
		JLabel processingTime_medLbl = new JLabel();
		JLabel processingTime_maxLbl = new JLabel();

		// statistics database times
		JLabel dbTimeLbl = new JLabel();
	    JLabel dbTime_minLbl = new JLabel();
	    JLabel dbTime_avgLbl = new JLabel();
	    JLabel dbTime_medLbl = new JLabel();
	    JLabel dbTime_maxLbl = new JLabel();
		
	    JLabel activeRequestsLbl = new JLabel();
	    
	    // statistics settings
		JLabel securityTotalEntriesLbl = new JLabel();
		JLabel securityMaxEntriesLbl = new JLabel();

		JLabel cacheTotalEntriesLbl = new JLabel();
		JLabel cacheMaxEntriesLbl = new JLabel();

		// virus scan
		JLabel filesScannedLbl = new JLabel();
		JLabel filesDetectedLbl = new JLabel();

		// Each resLabel call gets the caption label, the value component it describes and the
		// localized text, so captions and values are set up before any panel is laid out.
		ResourceUtils.resLabel(serverUpTimeLbl, _serverUpTime, ListenerArb.getString("RPT_SERVER_UPTIME"));

		ResourceUtils.resLabel(totalAccessLbl, _totalAccess, ListenerArb.getString("RPT_TOTAL_ACCESSES"));
		ResourceUtils.resLabel(totalTrafficLbl, _totalTraffic, ListenerArb.getString("RPT_TOTAL_TRAFFIC"));
		ResourceUtils.resLabel(totalDownloadsLbl, _totalDownloads, ListenerArb.getString("RPT_FILES_DOWNLOADED"));

		ResourceUtils.resLabel(processingTimeLbl, _processingTime, ListenerArb.getString("RPT_TOTAL_PROCESSING_TIME"));

		ResourceUtils.resLabel(processingTime_minLbl, _processingTime_min, ListenerArb.getString("RPT_MINIMUM"));
		ResourceUtils.resLabel(processingTime_avgLbl, _processingTime_avg, ListenerArb.getString("RPT_AVERAGE"));
		ResourceUtils.resLabel(processingTime_medLbl, _processingTime_med, ListenerArb.getString("RPT_MEDIAN"));
		ResourceUtils.resLabel(processingTime_maxLbl, _processingTime_max, ListenerArb.getString("RPT_MAXIMUM"));

		ResourceUtils.resLabel(dbTimeLbl, _dbTime, ListenerArb.getString("RPT_TOTAL_DATABASE_TIME"));

		ResourceUtils.resLabel(dbTime_minLbl, _dbTime_min, ListenerArb.getString("RPT_MINIMUM"));
		ResourceUtils.resLabel(dbTime_avgLbl, _dbTime_avg, ListenerArb.getString("RPT_AVERAGE"));
		ResourceUtils.resLabel(dbTime_medLbl, _dbTime_med, ListenerArb.getString("RPT_MEDIAN"));
		ResourceUtils.resLabel(dbTime_maxLbl, _dbTime_max, ListenerArb.getString("RPT_MAXIMUM"));

		ResourceUtils.resLabel(activeRequestsLbl, _activeRequests, ListenerArb.getString("RPT_ACTIVE_REQUESTS"));
		
		ResourceUtils.resLabel(securityTotalEntriesLbl, _securityTotalEntries, ListenerArb.getString("RPT_STAT_TOTAL_ENTRIES"));
		ResourceUtils.resLabel(securityMaxEntriesLbl, _securityMaxEntries, ListenerArb.getString("RPT_MAXIMUM_ENTRIES_ALLOWED"));

		ResourceUtils.resLabel(cacheTotalEntriesLbl, _cacheTotalEntries, ListenerArb.getString("RPT_STAT_TOTAL_ENTRIES"));
		ResourceUtils.resLabel(cacheMaxEntriesLbl, _cacheMaxEntries, ListenerArb.getString("RPT_MAXIMUM_ENTRIES_ALLOWED"));

		ResourceUtils.resLabel(filesScannedLbl, _filesScanned, ListenerArb.getString("RPT_FILES_SCANNED"));
		ResourceUtils.resLabel(filesDetectedLbl, _filesDetected, ListenerArb.getString("RPT_FILES_DETECTED"));

		// General
		int cury = 0;
		JPanel pPoints = new JPanel(new GridBagLayout());
		pPoints.add(_reportTime, new GridBagConstraints(0, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));
		pPoints.add(_serverUpTime, new GridBagConstraints(0, ++cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));

		// cury is reset for every sub-panel because each one has its own GridBagLayout grid
		// starting at row 0.
		cury = 0;
		JPanel pGeneral = new JPanel(new GridBagLayout());
		// Sub-panels use five columns: caption in 0, value in 1, caption in 2, value in 3. The
		// glue in column 4 has weight 1.0, so it takes the spare width and keeps the pairs packed
		// to the left.
		pGeneral.add(totalAccessLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
		pGeneral.add(_totalAccess, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
		pGeneral.add(totalDownloadsLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
		pGeneral.add(_totalDownloads, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
		pGeneral.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The last row of a section uses a bottom inset of 6 instead of 0, which leaves space
		// above the titled border.
		cury++;
		pGeneral.add(totalTrafficLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pGeneral.add(_totalTraffic, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pGeneral.add(activeRequestsLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pGeneral.add(_activeRequests, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pGeneral.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		UIUtils.makeTitledBorder(pGeneral, ListenerArb.getString("RPT_GENERAL_STATISTICS"));
		
		cury = 0;
		JPanel pVirus = new JPanel(new GridBagLayout());
		pVirus.add(filesScannedLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pVirus.add(_filesScanned, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pVirus.add(filesDetectedLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pVirus.add(_filesDetected, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pVirus.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		UIUtils.makeTitledBorder(pVirus, ListenerArb.getString("VIRUS_SCAN"));
		

		cury = 0;
		JPanel pProcessingTimes = new JPanel(new GridBagLayout());
		// Row 0 holds minimum and average and row 1 holds maximum and median, so the median sits
		// in the right-hand pair of the second row.
		pProcessingTimes.add(processingTime_minLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
		pProcessingTimes.add(_processingTime_min, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
		pProcessingTimes.add(processingTime_avgLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
		pProcessingTimes.add(_processingTime_avg, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
		pProcessingTimes.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		cury++;
		pProcessingTimes.add(processingTime_maxLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pProcessingTimes.add(_processingTime_max, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pProcessingTimes.add(processingTime_medLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pProcessingTimes.add(_processingTime_med, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pProcessingTimes.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The total time goes in a nested panel spanning columns 0 to 3. Its caption is then sized
		// by the nested grid rather than widening column 0 of the min/max rows.
		JPanel mainPanel_ProcTimes = new JPanel(new GridBagLayout());
		mainPanel_ProcTimes.add(processingTimeLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		mainPanel_ProcTimes.add(_processingTime, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		// cury reaches 2 here, placing the total-time row under the two min/max rows.
		cury++;
		pProcessingTimes.add(mainPanel_ProcTimes, new GridBagConstraints(0, cury, 4, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		UIUtils.makeTitledBorder(pProcessingTimes, ListenerArb.getString("RPT_PROCESSING_TIME"));

		cury = 0;
		JPanel pDBTimes = new JPanel(new GridBagLayout());
		pDBTimes.add(dbTime_minLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
		pDBTimes.add(_dbTime_min, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
		pDBTimes.add(dbTime_avgLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 0, 6), 0, 0));
		pDBTimes.add(_dbTime_avg, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 8), 0, 0));
		pDBTimes.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		cury++;
		pDBTimes.add(dbTime_maxLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pDBTimes.add(_dbTime_max, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pDBTimes.add(dbTime_medLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		pDBTimes.add(_dbTime_med, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		pDBTimes.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Same nested-row arrangement as the processing times, so the database section lines up
		// with the processing section above it.
		JPanel mainPanel_DBTimes = new JPanel(new GridBagLayout());
		mainPanel_DBTimes.add(dbTimeLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
		mainPanel_DBTimes.add(_dbTime, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
		cury++;
		pDBTimes.add(mainPanel_DBTimes, new GridBagConstraints(0, cury, 4, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		UIUtils.makeTitledBorder(pDBTimes, ListenerArb.getString("RPT_DATABASE_TIME"));

		cury = 0;
		// Sections stack in a single column at rows 0 to 4: points, general, virus scan,
		// processing times, database times.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.add(pPoints,
				new GridBagConstraints(0, cury, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(8, 8, 0, 8), 0, 0));
		cury++;
		mainPanel.add(pGeneral,
				new GridBagConstraints(0, cury, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(8, 8, 0, 8), 0, 0));
		cury++;
		mainPanel.add(pVirus,
		new GridBagConstraints(0, cury, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(8, 8, 0, 8), 0, 0));
		cury++;
		mainPanel.add(pProcessingTimes,
				new GridBagConstraints(0, cury, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(8, 8, 0, 8), 0, 0));
		cury++;
		mainPanel.add(pDBTimes,
				new GridBagConstraints(0, cury, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(8, 8, 0, 8), 0, 0));
		// next free row of the main panel
		int mainRow = cury;

		// Only the settings variant adds the security and caching sections, at rows 5 and 6. For
		// the summary variant, the labels for these values are still created and filled by
		// assignStatistics but never placed on screen.
		if (_reportType.equals("ReportSettingsStatistics")) {

			cury = 0;
			JPanel pSecuritySettings = new JPanel(new GridBagLayout());
			pSecuritySettings.add(securityTotalEntriesLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
			pSecuritySettings.add(_securityTotalEntries, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0,
					GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
			pSecuritySettings.add(securityMaxEntriesLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
			pSecuritySettings.add(_securityMaxEntries, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0,
					GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
			pSecuritySettings.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			UIUtils.makeTitledBorder(pSecuritySettings, ListenerArb.getString("RPT_STAT_SECURITY"));

			cury = 0;
			JPanel pCachingSettings = new JPanel(new GridBagLayout());
			pCachingSettings.add(cacheTotalEntriesLbl, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
			pCachingSettings.add(_cacheTotalEntries, new GridBagConstraints(1, cury, 1, 1, 0.5, 0.0,
					GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
			pCachingSettings.add(cacheMaxEntriesLbl, new GridBagConstraints(2, cury, 1, 1, 0.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(3, 8, 6, 6), 0, 0));
			pCachingSettings.add(_cacheMaxEntries, new GridBagConstraints(3, cury, 1, 1, 0.5, 0.0,
					GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 6, 8), 0, 0));
			pCachingSettings.add(Box.createGlue(), new GridBagConstraints(4, cury, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			UIUtils.makeTitledBorder(pCachingSettings, ListenerArb.getString("RPT_STAT_CACHING"));

			// mainRow holds the last used row (4), so it is incremented before each add to avoid
			// overlapping the database section.
			mainRow++;
			mainPanel.add(pSecuritySettings, new GridBagConstraints(0, mainRow, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
			mainRow++;
			mainPanel.add(pCachingSettings, new GridBagConstraints(0, mainRow, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
		}

		// The finished stack goes to the base class's addSettingsPanel as the panel's whole
		// content.
		addSettingsPanel(mainPanel);
	}

	/**
	 * Builds a caption plus a wrapped, read-only text area for error or log messages. This path is
	 * reached only for "ErrorTracking" and "ReportLogging".
	 */
	private void reportTracking() {
		setPreferredSize(new Dimension(200, 200));
		_reportTextArea = new JTextArea();

		// Any type other than "ErrorTracking" gets the logging caption, which is correct only
		// because init calls this method for just the two tracking types.
		String labelText = "";
		if (_reportType.equals("ErrorTracking")) {
			labelText = ListenerArb.getString("RPT_ERROR_TRACKING");
		} else {
			labelText = ListenerArb.getString("RPT_LOGGING");
		}

		JLabel lblError = new JLabel();
		ResourceUtils.resLabel(lblError, _reportTextArea, labelText);

		// Five rows sets the area's preferred height. Word wrapping keeps long messages within the
		// width, matching the scroll pane's HORIZONTAL_SCROLLBAR_NEVER setting.
		_reportTextArea.setRows(5);
		_reportTextArea.setLineWrap(true);
		_reportTextArea.setWrapStyleWord(true);
		Dimension d = new Dimension(200, 300);
		_reportTextArea.setSize(d);
		_reportTextArea.setMinimumSize(d);
		
		// The vertical scrollbar is always shown, so the width does not shift when a report grows
		// past the visible rows.
		JScrollPane scrollPane = new JScrollPane(_reportTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel pErrorTracking = new JPanel(new GridBagLayout());
		int cury = 0;
		pErrorTracking.add(lblError, new GridBagConstraints(0, cury, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
		cury++;
		// The scroll pane has weight 1.0 both ways and fills BOTH, so it absorbs the panel's spare
		// space below the caption.
		pErrorTracking.add(scrollPane, new GridBagConstraints(0, cury, 1, 2, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 0));
		cury++;
		pErrorTracking.add(Box.createGlue(), new GridBagConstraints(0, cury, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		addSettingsPanel(pErrorTracking);
	}

	/**
	 * Writes every statistics label, including those of sections that are not shown for this
	 * report type. The date uses the JVM default locale's date-time format.
	 */
	private void assignStatistics(ListenerReportData report) {

		String data = ListenerArb.format("RPT_STATISTICS_CURRENT_TIME",
				DateFormat.getDateTimeInstance().format(report.getReportTime()));
		_reportTime.setText(data);

		// The uptime value is a millisecond count rendered by formatTime, then embedded in the
		// localized sentence.
		data = ListenerArb.format("RPT_SERVER_UPTIME", formatTime(report.getServerUptime()));
		_serverUpTime.setText(data);

		_totalAccess.setText(formatValue(report.getPagesServed()));
		// Only the traffic total is scaled into byte units; the other counts stay plain integers.
		_totalTraffic.setText(formatBytes(report.getBytesSent()));
		_totalErrors.setText(formatValue(report.getTotalErrors()));
		_totalDownloads.setText(formatValue(report.getTotalFilesDownloaded()));
		_activeRequests.setText(formatValue(report.getActiveRequests()));

		_processingTime.setText(formatTime(report.getTotalProcessingTime()));
		_processingTime_min.setText(formatTime(report.getMinProcessingTime()));
		_processingTime_max.setText(formatTime(report.getMaxProcessingTime()));
		_processingTime_med.setText(formatTime(report.getMedianProcessingTime()));
		_processingTime_avg.setText(formatTime(report.getAverageProcessingTime()));

		_dbTime.setText(formatTime(report.getTotalDBTime()));
		_dbTime_min.setText(formatTime(report.getMinDBTime()));
		_dbTime_max.setText(formatTime(report.getMaxDBTime()));
		_dbTime_med.setText(formatTime(report.getMedianDBTime()));
		_dbTime_avg.setText(formatTime(report.getAverageDBTime()));

		// security
		_securityTotalEntries.setText(formatValue(report.getTotalSecurityEntries()));
		_securityMaxEntries.setText(formatValue(report.getMaxSecurityEntries()));

		// caching
		_cacheTotalEntries.setText(formatValue(report.getTotalCacheEntries()));
		_cacheMaxEntries.setText(formatValue(report.getMaxCacheEntries()));

		_filesScanned.setText(formatValue(report.getFilesScanned()));
		_filesDetected.setText(formatValue(report.getFilesDetected()));
	}

	/**
	 * Builds the whole report in one buffer and sets it on the text area in a single call,
	 * replacing any earlier content. The area is left read-only with the caret at the start.
	 */
	private void assignReportTracking(ListenerReportData report) {
		StringBuffer sb = new StringBuffer();
		// The listener name from the inherited _model is used only in the "no errors" and "no
		// logs" messages.
		String listenerName = _model.getName();

		if (!_reportTextArea.isEditable()) {
			_reportTextArea.setEditable(true);
		}

		if (_reportType.equals("ErrorTracking")) {
			sb.append(
					ListenerArb.format("RPT_ERROR_TRACKING_CURRENT_TIME", DateFormat.getDateTimeInstance().format(report.getReportTime()))).append("\n\n");
			// A null list and an empty list are treated the same, so a missing list shows the "no
			// errors" text instead of failing.
			if (report.getErrors() == null || report.getErrors().isEmpty()) {
				sb.append(ListenerArb.format("RPT_NO_ERRORS2", listenerName));
			} else {
				// The header shows the message count, followed by one line per message in list
				// order.
				sb.append(ListenerArb.format("RPT_TOTAL_ERR_MESSAGES", report.getErrors().size())).append("\n\n");
				for (ListenerReportMessage m : report.getErrors()) {
					// Error lines start with each message's date in the default locale format,
					// followed by a space and the message text.
					sb.append(DateFormat.getDateTimeInstance().format(m.getDate())).append(" ").append(m.getMessage())
							.append("\n");
				}
			}
		} else if (_reportType.equals("ReportLogging")) {
			sb.append(
					ListenerArb.format("RPT_LOGGING_CURRENT_TIME", DateFormat.getDateTimeInstance().format(report.getReportTime()))).append("\n\n");
			if (report.getLogs() == null || report.getLogs().isEmpty()) {
				sb.append(ListenerArb.format("RPT_NO_LOGS2", listenerName));
			} else {
				sb.append(ListenerArb.format("RPT_TOTAL_LOG_MESSAGES", report.getLogs().size())).append("\n\n");
				for (ListenerReportMessage m : report.getLogs()) {
					// Log lines carry only the message text, with no date prefix.
					sb.append(m.getMessage()).append("\n");
				}
			}
		}

		_reportTextArea.setText(sb.toString());
		_reportTextArea.setEditable(false);
		// Moving the caret to 0 keeps the view scrolled to the top after a long report is set.
		_reportTextArea.setCaretPosition(0);
	}

	/**
	 * Plain decimal with no grouping separators, so 1234567 prints as "1234567".
	 */
	private String formatValue(long value) {
		return String.format("%d", value);
	}

	/**
	 * Splits a millisecond count into days, hours, minutes, seconds and milliseconds. For example,
	 * 90061001 gives milis 1 and secs 90061, then days 1, hours 25 − 24 = 1, minutes 61 / 60 = 1
	 * and secs 1, producing "1 Days 01:01:01.001".
	 */
	private String formatTime(long timeM) {
		long milis = timeM % 1000;
		long secs = timeM / 1000;
		// The divisions are on longs and already truncate, so Math.floor does not change the
		// result.
		long days = (long) Math.floor((secs / 3600) / 24);
		long hours = (long) Math.floor(secs / 3600) - (24 * days);
		long minutes = (long) Math.floor((secs % 3600) / 60);
		secs = (long) Math.floor(secs % 60);
		return String.format("%d Days %02d:%02d:%02d.%03d", days, hours, minutes, secs, milis);
	}

	/**
	 * Checks the units from largest to smallest and divides by the first one that bytes strictly
	 * exceeds. For example, 1536 gives 1536 / 1024 = 1.5 and prints "1.5" plus the kilobyte unit
	 * text.
	 */
	private String formatBytes(double bytes) {
		String value_result = null;
		if (bytes > PETA) {
			double value = (bytes / PETA);
			value_result = FORMATER.format(value) + " " + ListenerArb.getString("PETABYTE");
		} else if (bytes > TERA) {
			double value = (bytes / TERA);
			value_result = FORMATER.format(value) + " " + ListenerArb.getString("TERABYTE");
		} else if (bytes > GIGA) {
			double value = (bytes / GIGA);
			value_result = FORMATER.format(value) + " " + ListenerArb.getString("GIGABYTE");
		} else if (bytes > MEGA) {
			double value = (bytes / MEGA);
			value_result = FORMATER.format(value) + " " + ListenerArb.getString("MEGABYTE");
		} else if (bytes > KILO) {
			double value = (bytes / KILO);
			value_result = FORMATER.format(value) + " " + ListenerArb.getString("KILOBYTE");
		} else {
			// Values of 1024 or less, including 0, are shown as raw bytes, so 1024 prints as
			// "1024" plus the bytes text.
			value_result = FORMATER.format(bytes) + " " + ListenerArb.getString("BYTES");
		}

		return value_result;
	}

	/**
	 * Passes the report type on to initSettings, then fills the view from the inherited _model
	 * rather than from the model argument directly.
	 */
	@Override
	public void assignSettings(ListenerModel parentModel, final ListenerModel model) {
		initSettings(parentModel, model, _reportType);
		assignSettings(_model);
	}

	/**
	 * Does nothing if the model or its report data is null, so the components keep whatever they
	 * showed before. The type check routes the data to the filler that matches the layout built in
	 * init.
	 */
	@Override
	public void assignSettings(ListenerModel value) {
		if (value != null && value.getReportData() != null) {
			if (_reportType.equals("ReportSummaryStatistics") || _reportType.equals("ReportSettingsStatistics")) {
				assignStatistics(value.getReportData());
			} else if (_reportType.equals("ErrorTracking") || _reportType.equals("ReportLogging")) {
				assignReportTracking(value.getReportData());
			}
		}
	}

	/**
	 * Returns the model as it stands; the panel has no inputs of its own to write back into it.
	 */
	@Override
	public ListenerModel getSettings() {
		return _model;
	}
}
