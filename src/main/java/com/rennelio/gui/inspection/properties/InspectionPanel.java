/*
 * Builds a Swing form that shows one Inspection's inspector, status, date, start and end times,
 * climate, persons present and fee, and writes the edited values back into that same Inspection.
 * The constructor lays out the components in setFields, fills the climate and person lists from
 * the inspection plus application-wide lists, and then setValues loads the combo models and
 * selections from the inspection's macro values. Item listeners attached at the end of setValues
 * keep the day list sized to the chosen month and year. validateData checks the inspector choice,
 * the time order and the fee, and onOKPressed copies every gathered macro value into the
 * inspection. The optional Save button runs those two in that order.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.Inspector;
import com.rennelio.InspectorImpl;
import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.InspectionStatus;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueDataUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This is Panel which has the Inspection Information.
 */
public class InspectionPanel extends JPanel {
    /**
     * Logs a stored status text that matches no InspectionStatus constant.
     */
    private static final Logger logger = Logger.getLogger(InspectionPanel.class.getName());
    private static final long serialVersionUID = 1L;

    /**
     * Model element 0 is the localized select prompt string and the rest are inspectors, so index
     * 0 means no inspector is chosen.
     */
    private JComboBox inspectorField = new JComboBox();
    private JRadioButton rbPending;
    private JRadioButton rbScheduled;
    private JRadioButton rbCompleted;
    private JComboBox climateField = new JComboBox();
    private JComboBox personPresentField = new JComboBox();
    private JComboBox inspectionMonthField = new JComboBox();
    private JComboBox inspectionDayField = new JComboBox();
    private JComboBox inspectionYearField = new JComboBox();
    private JComboBox inspectionStartHourField = new JComboBox();
    private JComboBox inspectionStartMinuteField = new JComboBox();
    private JComboBox inspectionEndHourField = new JComboBox();
    private JComboBox inspectionEndMinuteField = new JComboBox();
    private JComboBox inspectionStartAMPMSpecifier = new JComboBox();
    private JComboBox inspectionEndAMPMSpecifier = new JComboBox();

    private JCheckBox clientPresentField;
    private JTextField inspectionFeeField;
    private JCheckBox buyerAgentPresentField;
    private JCheckBox sellerAgentPresentField;

    /**
     * Backing vectors for the editable climate and person-present combos: values already stored on
     * the inspection come first, then the application-wide choices.
     */
    private Vector<String> climateTypeList;
    private Vector<String> presentPersonsList;

    /* THIS IS REQUIRED TO HOLD VALUE OF THE FORM */
    private Inspection inspection;
    /**
     * Created only when the panel is built with showSave true; it stays null otherwise.
     */
    private JButton SAVE_BUTTON = null;
    private boolean SHOW_SAVE_BUTTON = false;

    /**
     * Matches dollar signs, commas and whitespace, which parseFee strips so that "$1,250.00"
     * parses as 1250.0.
     */
    @Deprecated
    private static final Pattern MONEY_PATTERN = Pattern.compile("[\\$\\,\\s]");

    /**
     * The constructor of this Class with Inspection Domain Object.
     * @param inspection
     */
    public InspectionPanel(Inspection inspection) {
        // Delegates with the Save button hidden, for hosts that call validateData and onOKPressed
        // themselves.
        this(inspection, false);
    }

    /**
     * Order matters here: setFields must create the components first, the two choice lists must be
     * filled before setValues hands them to combo models, and setValues then selects the stored
     * values.
     */
    public InspectionPanel(Inspection inspection, boolean showSave) {
        SHOW_SAVE_BUTTON = showSave;
        this.setName("INSPECTION");
        this.inspection = inspection;
        setFields();

        if(this.climateTypeList == null) {
            this.climateTypeList = new Vector<>();
        }
        // Values already stored on the inspection come first, followed by the application's
        // configured climate types.
        List<String> list = SwingUtils.getValueList(inspection, Macro.INSPECTION_CLIMATE_TYPE);
        list.addAll(RenneLio.getInstance().getApplicationManager().getClimateTypeList());
        this.climateTypeList.addAll(list);

        if(null == this.presentPersonsList) {
            this.presentPersonsList = new Vector<>();
        }
        // Person-present choices follow the same order: stored values first, then the
        // application's list.
        List<String> strings = SwingUtils.getValueList(inspection, Macro.INSPECTION_PERSON_PRESENT_ADDITIONAL);
        strings.addAll(RenneLio.getInstance().getApplicationManager().getPersonPresentList());
        this.presentPersonsList.addAll(strings);

        setValues(inspection);
    }

    /**
     * This is utility to create all Field which are required for this Panel
     */
    private void setFields() {

        // The button handler validates first and returns without touching the inspection if any
        // check fails, so this button only writes validated input.
        if(SHOW_SAVE_BUTTON) {
            SAVE_BUTTON = new JButton("Save");
            SAVE_BUTTON.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(!validateData()) {
                        return;
                    }
                    onOKPressed();
                }
            });
        }

        // Column 0 holds the labels and columns 1 to 3 hold the inputs, with one row per property
        // from row 0 to row 9.
        JPanel innerPanel = new JPanel();
        setBorder(new EmptyBorder(10, 10, 10, 10));
        GridBagLayout layout = new GridBagLayout();
        innerPanel.setLayout(layout);
        GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.gridx = 0;
        gridbag.gridy = 0;
        gridbag.weightx = 1;
        gridbag.weighty = 0;
        gridbag.insets = new Insets(0, 0, 8, 8);
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.fill = GridBagConstraints.BOTH;

        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

        String caption = resourceBundle.getString("InspectionPanel.labelInspector");
        innerPanel.add(new JLabel(caption), gridbag);
        // Component names are Macro constant names, with _MONTH, _DAY, _MINUTE and _AMPM suffixes
        // marking the parts of one date or time; onOKPressed passes this panel to
        // MacroGatheringUtils.gatherFromPanel for each Macro.
        inspectorField.setName(Macro.INSPECTOR.name());
        gridbag.gridx = 1;
        // The inspector combo spans four columns; the width is set back to 1 before the next row
        // so later cells stay single-column.
        gridbag.gridwidth = 4;
        innerPanel.add(inspectorField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 1;

        gridbag.gridwidth = 1;

        caption = resourceBundle.getString("InspectionPanel.labelInspectionStatus");
        innerPanel.add(new JLabel(caption), gridbag);

        // The group makes the three status buttons mutually exclusive; all three share the
        // INSPECTION_STATUS name and differ only by action command, which holds the
        // InspectionStatus constant name.
        ButtonGroup inspectStatusBtnGroup = new ButtonGroup();

        caption = resourceBundle.getString("InspectionPanel.labelPending");
        rbPending = new JRadioButton(caption);
        rbPending.setName(Macro.INSPECTION_STATUS.name());
        rbPending.setActionCommand(InspectionStatus.PENDING.name());

        caption = resourceBundle.getString("InspectionPanel.labelScheduled");
        rbScheduled = new JRadioButton(caption);
        rbScheduled.setName(Macro.INSPECTION_STATUS.name());
        rbScheduled.setActionCommand(InspectionStatus.SCHEDULED.name());

        caption = resourceBundle.getString("InspectionPanel.labelCompleted");
        rbCompleted = new JRadioButton(caption);
        rbCompleted.setName(Macro.INSPECTION_STATUS.name());
        rbCompleted.setActionCommand(InspectionStatus.COMPLETED.name());

        inspectStatusBtnGroup.add(rbPending);
        inspectStatusBtnGroup.add(rbScheduled);
        inspectStatusBtnGroup.add(rbCompleted);

        gridbag.gridx = 1;
        innerPanel.add(rbPending, gridbag);
        gridbag.gridx = 2;
        innerPanel.add(rbScheduled, gridbag);
        gridbag.gridx = 3;
        innerPanel.add(rbCompleted, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 2;
        caption = resourceBundle.getString("InspectionPanel.labelInspectionStart");
        innerPanel.add(new JLabel(caption), gridbag);

        // Month is selected by index so that it lines up with Calendar.MONTH.
        inspectionMonthField.setName(Macro.INSPECTION_DATE.name() + "_MONTH");
        gridbag.gridx = 1;
        innerPanel.add(inspectionMonthField, gridbag);

        inspectionDayField.setName(Macro.INSPECTION_DATE.name() + "_DAY");
        gridbag.gridx = 2;
        innerPanel.add(inspectionDayField, gridbag);

        // The year combo carries the plain INSPECTION_DATE name, while month and day use suffixed
        // names.
        inspectionYearField.setName(Macro.INSPECTION_DATE.name());
        gridbag.gridx = 3;
        innerPanel.add(inspectionYearField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 3;
        caption = resourceBundle.getString("InspectionPanel.labelInspectionStartTime");
        innerPanel.add(new JLabel(caption), gridbag);
        inspectionStartHourField.setName(Macro.INSPECTION_START_TIME.name());
        gridbag.gridx = 1;
        innerPanel.add(inspectionStartHourField, gridbag);
        inspectionStartMinuteField.setName(Macro.INSPECTION_START_TIME.name() + "_MINUTE");
        gridbag.gridx = 2;
        innerPanel.add(inspectionStartMinuteField, gridbag);
        inspectionStartAMPMSpecifier.setName(Macro.INSPECTION_START_TIME.name() + "_AMPM");
        gridbag.gridx = 3;
        innerPanel.add(inspectionStartAMPMSpecifier, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 4;
        caption = resourceBundle.getString("InspectionPanel.labelInspectionEndTime");
        innerPanel.add(new JLabel(caption), gridbag);
        inspectionEndHourField.setName(Macro.INSPECTION_END_TIME.name());
        gridbag.gridx = 1;
        innerPanel.add(inspectionEndHourField, gridbag);

        inspectionEndMinuteField.setName(Macro.INSPECTION_END_TIME.name() + "_MINUTE");
        gridbag.gridx = 2;
        innerPanel.add(inspectionEndMinuteField, gridbag);
        inspectionEndAMPMSpecifier.setName(Macro.INSPECTION_END_TIME.name() + "_AMPM");
        gridbag.gridx = 3;
        innerPanel.add(inspectionEndAMPMSpecifier, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 5;
        caption = resourceBundle.getString("InspectionPanel.labelClimate");
        innerPanel.add(new JLabel(caption), gridbag);
        climateField.setName(Macro.INSPECTION_CLIMATE_TYPE.name());
        gridbag.gridx = 1;
        // Editable, so a climate that is not in the list can be typed in.
        climateField.setEditable(true);
        innerPanel.add(climateField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 6;
        caption = resourceBundle.getString("InspectionPanel.labelPersonsPresent");
        innerPanel.add(new JLabel(caption), gridbag);

        caption = resourceBundle.getString("InspectionPanel.labelClient");
        clientPresentField = new JCheckBox(caption);
        clientPresentField.setName(Macro.CLIENT_PRESENT_STATUS.name());
        caption = resourceBundle.getString("InspectionPanel.labelBuyersAgent");
        buyerAgentPresentField = new JCheckBox(caption);
        buyerAgentPresentField.setName(Macro.BUYER_AGENT_PRESENT_STATUS.name());
        caption = resourceBundle.getString("InspectionPanel.labelSellersAgent");
        sellerAgentPresentField = new JCheckBox(caption);
        sellerAgentPresentField.setName(Macro.SELLER_AGENT_PRESENT_STATUS.name());
        gridbag.gridx = 1;
        innerPanel.add(clientPresentField, gridbag);
        gridbag.gridx = 2;
        innerPanel.add(buyerAgentPresentField, gridbag);
        gridbag.gridx = 3;
        innerPanel.add(sellerAgentPresentField, gridbag);

        gridbag.gridy = 7;
        gridbag.gridx = 1;
        // Replaces the instance created at the field declaration.
        personPresentField = new JComboBox();
        personPresentField.setName(Macro.INSPECTION_PERSON_PRESENT_ADDITIONAL.name());
        personPresentField.setEditable(true);
        innerPanel.add(personPresentField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 8;
        caption = resourceBundle.getString("InspectionPanel.inspectionFee");
        innerPanel.add(new JLabel(caption), gridbag);
        gridbag.gridx = 1;
        inspectionFeeField = new UndoableTextField();
        inspectionFeeField.setName(Macro.INSPECTION_FEE.name());
        innerPanel.add(inspectionFeeField, gridbag);

        // An empty label in row 9 takes all spare vertical space, which pushes the form rows to
        // the top.
        gridbag.weighty = 1.0;
        gridbag.gridx = 0;
        gridbag.gridy = 9;
        innerPanel.add(new JLabel(""), gridbag);

        // Add Whole Panel to Screen
        setLayout(new BorderLayout());
        add(innerPanel,BorderLayout.CENTER);

        // The save button is only shown when requested
        if(SHOW_SAVE_BUTTON) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());
            buttonPanel.add(SAVE_BUTTON,BorderLayout.EAST);
            this.add(buttonPanel,BorderLayout.SOUTH);
        }
    }

    /**
     * This is method is used to set values after we assign 'inspection' variable and creates all fields.
     * We need to do this as certain values need to be selected based on what value is to be displayed.
     *
     * @param inspection domain object
     */
    private void setValues(Inspection inspection) {
        // One listener instance is shared by the month, year and time combos; it is attached only
        // after the initial selections below, so those setup selections do not trigger it.
        MonthYearComboListener objListener = new MonthYearComboListener();

        // Builds the inspector model, preselects the first real inspector when one exists, then
        // overrides that with the inspection's own inspector when it has one.
        inspectorField.setModel(new DefaultComboBoxModel(getInspectorList(inspection)));
        selectFirstInspector();
        Inspector inspector = getInspector(inspection);
        if (null != inspector) {
            selectInspector(inspector);
        }

        MacroValue.Text inspectionStatusText = (MacroValue.Text) inspection.getMacroValue(Macro.INSPECTION_STATUS);
        // A missing or empty status leaves every radio button unselected; unrecognised text is
        // logged and shown as pending.
        if ((null != inspectionStatusText) && (0 < inspectionStatusText.getText().length())) {
            InspectionStatus inspectionStatus = InspectionStatus.PENDING; //default
            try {
                inspectionStatus = InspectionStatus.valueOf(inspectionStatusText.getText());
            } catch(IllegalArgumentException e) {
                logger.warning(e.toString());
                e.printStackTrace();
            }
            if (InspectionStatus.PENDING == inspectionStatus) {
                rbPending.setSelected(true);
            } else if (InspectionStatus.SCHEDULED == inspectionStatus) {
                rbScheduled.setSelected(true);
            } else if (InspectionStatus.COMPLETED == inspectionStatus) {
                rbCompleted.setSelected(true);
            }
        }
        // If the stored climate is not in the list, selectItem appends it to the model so it still
        // shows.
        climateField.setModel(new DefaultComboBoxModel(this.climateTypeList));
        MacroValue.Selection climateType = (MacroValue.Selection) inspection.getMacroValue(Macro.INSPECTION_CLIMATE_TYPE);
        if (null != climateType) {
            selectItem(climateField, climateType.getText());
        }

        //Person Present Combo
        personPresentField.setModel(new DefaultComboBoxModel(this.presentPersonsList));
        MacroValue.Selection personPresent = (MacroValue.Selection) inspection.getMacroValue(Macro.INSPECTION_PERSON_PRESENT_ADDITIONAL);
        if (null!=personPresent) {
            selectItem(personPresentField, personPresent.getText());
        }

        // Defaults to the current date and time when no inspection date is stored; the same
        // calendar is reused below for the start time.
        Calendar calStartDate = new GregorianCalendar();
        MacroValue.Date date = (MacroValue.Date) inspection.getMacroValue(Macro.INSPECTION_DATE);
        if (null != date) {
            calStartDate.setTime(date.getDate());
        }

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        Vector<String> vMonths = new Vector<String>();
        // DateFormatSymbols.getMonths returns a trailing empty entry for a thirteenth month;
        // dropping empties leaves twelve names in the default locale, so a combo index equals
        // Calendar.MONTH, with 0 for January.
        for(String month : months){
            if(!"".equals(month)){
                vMonths.add(month);
            }
        }
        inspectionMonthField.setModel(new DefaultComboBoxModel(vMonths));
        inspectionMonthField.setSelectedIndex(calStartDate.get(Calendar.MONTH));

        // Year and day items are Integers, so the autoboxed Calendar values select them by
        // equality.
        inspectionYearField.setModel(new DefaultComboBoxModel(getYears()));
        inspectionYearField.setSelectedItem(calStartDate.get(Calendar.YEAR));
        // The day count comes from the stored date's month, for example 30 items for a 30-day
        // month.
        inspectionDayField.setModel(new DefaultComboBoxModel(getDays(calStartDate)));
        inspectionDayField.setSelectedItem(calStartDate.get(Calendar.DAY_OF_MONTH));

        // Overwrites the date calendar only if a start time is stored; otherwise hour and minute
        // come from the inspection date or the current time.
        MacroValue.Date startTime  = (MacroValue.Date) inspection.getMacroValue(Macro.INSPECTION_START_TIME);
        if (null != startTime) {
            calStartDate.setTime(startTime.getDate());
        }
        inspectionStartHourField.setModel(new DefaultComboBoxModel(getHours()));
        // Calendar.HOUR runs 0 to 11 while the combo offers 1 to 12, so 0 is shown as 12. For
        // example, 00:15 gives hour "12", minute "15" and AM, and 13:40 gives "1", "40" and PM.
        inspectionStartHourField.setSelectedItem(String.valueOf(0 == calStartDate.get(Calendar.HOUR) ? 12 : calStartDate.get(Calendar.HOUR)));
        inspectionStartMinuteField.setModel(new DefaultComboBoxModel(getMinutes()));
        // Minutes are zero-padded to match items such as "05". A minute off the five-minute grid,
        // for example 07, is not in the list, so selectItem appends "07" and selects it.
        selectItem(inspectionStartMinuteField, String.format("%02d", calStartDate.get(Calendar.MINUTE)));
        inspectionStartAMPMSpecifier.setModel(new DefaultComboBoxModel(getAMPMs()));
        // AM_PM is 0 for AM and 1 for PM, which matches the order of getAMPMs.
        inspectionStartAMPMSpecifier.setSelectedIndex(calStartDate.get(Calendar.AM_PM));

        // Uses a fresh calendar, so a missing end time shows the current time of day.
        Calendar calEndDate = new GregorianCalendar();
        MacroValue.Date endTime = (MacroValue.Date) inspection.getMacroValue(Macro.INSPECTION_END_TIME);
        if (null != endTime) {
            calEndDate.setTime(endTime.getDate());
        }

        inspectionEndHourField.setModel(new DefaultComboBoxModel(getHours()));
        inspectionEndHourField.setSelectedItem(String.valueOf(0 == calEndDate.get(Calendar.HOUR) ? 12 : calEndDate.get(Calendar.HOUR)));
        inspectionEndMinuteField.setModel(new DefaultComboBoxModel(getMinutes()));
        selectItem(inspectionEndMinuteField, String.format("%02d", calEndDate.get(Calendar.MINUTE)));
        inspectionEndAMPMSpecifier.setModel(new DefaultComboBoxModel(getAMPMs()));
        inspectionEndAMPMSpecifier.setSelectedIndex(calEndDate.get(Calendar.AM_PM));

        inspectionMonthField.addItemListener(objListener);
        inspectionYearField.addItemListener(objListener);
        inspectionStartHourField.addItemListener(objListener);
        inspectionStartMinuteField.addItemListener(objListener);
        inspectionEndHourField.addItemListener(objListener);
        inspectionEndMinuteField.addItemListener(objListener);
        inspectionStartAMPMSpecifier.addItemListener(objListener);
        inspectionEndAMPMSpecifier.addItemListener(objListener);

        // Rebuilds the day list once for the selected month and year and clamps the day; passing
        // false skips the focus check.
        setMaxDays(false);

        MacroValue.Boolean clientPresentStatus = (MacroValue.Boolean) inspection.getMacroValue(Macro.CLIENT_PRESENT_STATUS);
        if (null != clientPresentStatus) {
            clientPresentField.setSelected(clientPresentStatus.booleanValue());
        }

        MacroValue.Boolean sellerAgentPresentStatus = (MacroValue.Boolean) inspection.getMacroValue(Macro.SELLER_AGENT_PRESENT_STATUS);
        if (null != sellerAgentPresentStatus) {
            sellerAgentPresentField.setSelected(sellerAgentPresentStatus.booleanValue());
        }

        MacroValue.Boolean buyerAgentPresentStatus = (MacroValue.Boolean) inspection.getMacroValue(Macro.BUYER_AGENT_PRESENT_STATUS);
        if (null != buyerAgentPresentStatus) {
            buyerAgentPresentField.setSelected(buyerAgentPresentStatus.booleanValue());
        }

        // A missing fee defaults to "0", which initInspectionFee shows as $0.00.
        String fee;
        MacroValue.Text text = (MacroValue.Text) inspection.getMacroValue(Macro.INSPECTION_FEE);
        if (null != text) {
            fee = text.getText();
        } else {
            fee = "0";
        }

        initInspectionFee(parseFee(fee));
    }

    /**
     * Selects the first real inspector, skipping the leading prompt entry.
     */
    private void selectFirstInspector() {

        ComboBoxModel inspectorList = inspectorField.getModel();

        // Index 0 is the prompt and -1 means nothing is selected. In either case the first
        // inspector, at index 1, is chosen, but only if the model holds at least one entry beyond
        // the prompt.
        if((1 > inspectorField.getSelectedIndex())
            && (1 < inspectorList.getSize())) {

                // Select First Item.
                inspectorField.setSelectedIndex(1);
        }
    }

    /**
     * Formats with US currency rules, so 1250 becomes $1,250.00, a form that parseFee can read
     * back.
     */
    private void initInspectionFee(double fee) {
        inspectionFeeField.setText(NumberFormat.getCurrencyInstance(Locale.US).format(fee));
    }

    /**
     * Index 0 is AM and index 1 is PM, so a combo index can be passed straight to Calendar.AM_PM.
     */
    private static String[] getAMPMs(){
        String[] objects = new String[2];
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        objects[0] = resourceBundle.getString("InspectionPanel.AM");
        objects[1] = resourceBundle.getString("InspectionPanel.PM");

        return objects;
    }

    /**
     * Items "1" to "12" as strings; getStartTime and getEndTime convert them with hour % 12 into
     * the 0 to 11 range of Calendar.HOUR.
     */
    private static Vector getHours() {
        Vector<String> hours = new Vector<String>(12);
        for (int i = 1; i <= 12; i++) {
            hours.add(String.valueOf(i));
        }
        return hours;
    }

    /**
     * Twelve two-digit strings in five-minute steps, from "00" and "05" through "55".
     */
    private static Vector getMinutes(){
        Vector<String> minutes = new Vector<String>(12);
        for (int i = 0; i < 12; i++) {
            int minute = i * 5;
            String extra = "";
            if( minute < 10) {
                extra = "0";
            }
            minutes.add(extra + String.valueOf(minute));
        }

        return minutes;
    }

    /**
     * Element 0 is the select prompt, so validateData treats index 0 as no choice and
     * selectInspector starts searching at 1.
     */
    private static Vector<InspectorImpl> getInspectorList(Inspection inspection) {
        // Raw vector: the first entry is the "select" prompt string
        Vector result = new Vector();
        String msgSelect = RenneLio.getInstance().getProperties().getBundle().getString("InspectionPanel.messageSelect");
        result.add(msgSelect);

        // Duplicates are dropped by equals. The inspection's own inspector is appended last when
        // it is not among the application's inspectors, so a stored inspector can still be
        // selected.
        List<InspectorImpl> inspectorList = ApplicationManager.getInspectorList();

        for (InspectorImpl inspector: inspectorList) {
            addOnlyIfNotExists(result, inspector);
        }

        Inspector inspector = getInspector(inspection);
        if (null != inspector) {
            addOnlyIfNotExists(result, inspector);
        }

        return result;
    }

    private static Inspector getInspector(Inspection inspection) {

        return inspection.getInspector();
    }

    /**
     * Skips an element that is already present by equals, so the vector holds no equal entries.
     */
    private static void addOnlyIfNotExists(Vector result, Object o) {
        if (!result.contains(o)) {
            result.add(o);
        }
    }

    /**
     * Starts at 1 to skip the prompt string, which would fail the cast to Inspector; the current
     * selection is left unchanged when no equal inspector is found.
     */
    private void selectInspector(Inspector inspector) {
        ComboBoxModel inspectorList = inspectorField.getModel();

        for (int i = 1, size = inspectorList.getSize(); i < size; i++) {
            Inspector insp = (Inspector)inspectorList.getElementAt(i);
            if (insp.equals(inspector)) {
                inspectorField.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Selects the first element equal to item. If none matches, the item is appended to the model
     * and selected, so stored values outside the list still display. A null item changes nothing.
     */
    private static void selectItem(JComboBox comboBox, String item) {
        if (item != null) {
            ComboBoxModel comboBoxModel = comboBox.getModel();
            int size = comboBoxModel.getSize();
            boolean selected = false;
            for (int i = 0; i < size; i++) {
                String element = (String)comboBoxModel.getElementAt( i);
                if ( item.equals( element)) {
                    selected = true;
                    comboBox.setSelectedIndex(i);
                    break;
                }
            }

            if (!selected) {
                comboBox.addItem(item);
                comboBox.setSelectedItem(item);
            }
        }
    }

    /**
     * Years from a fixed first year through the year after the current one, as Integers.
     */
    private static Vector<Integer> getYears() {

        Vector<Integer> vList = new Vector<Integer>();
        Calendar cal = new GregorianCalendar();
        Integer nextYear=cal.get(Calendar.YEAR) + 1;
        for (int i = 2001; i <= nextYear; i++) {
            vList.addElement(i);
        }

        return vList;
    }

    /**
     * The checks run in order and stop at the first failure, each showing a localized message: an
     * inspector must be chosen, the start time must not be after the end time, and the fee must
     * pass isValidFee.
     */
    public boolean validateData() {

        if(0 == inspectorField.getSelectedIndex()) {
            String msgSelect = RenneLio.getInstance().getProperties().getBundle().getString("InspectionPanel.messageSelectInspector");
            JOptionPane.showMessageDialog(this, msgSelect);
            return false;
        }

        // Both times are placed on today's date, so only the time of day is compared; for example,
        // a start of 11:00 PM and an end of 1:00 AM fails.
        if (getStartTime().after(getEndTime())) {
            String message = RenneLio.getInstance().getProperties().getBundle().getString("InspectionPanel.messageImproperDate");
            JOptionPane.showMessageDialog(this, message);
            return false;
        }

        return isValidFee();
    }

    private boolean isValidFee() {
        String inspectionFee = inspectionFeeField.getText();

        // A blank fee is accepted.
        if(null==inspectionFee || 0 >= inspectionFee.trim().length()){
            return true;
        }

        try {
            double fee = parseFee(inspectionFee);

            // Fees below 1 are rejected: "$0.50" parses to 0.5 and fails, while "$1,250.00" parses
            // to 1250.0 and passes.
            if (1 > fee) {
                return showErrorDialog();
            }

            return true;

        } catch (NumberFormatException e) {
            // Text that is still not a number after stripping, for example "abc", makes
            // Double.parseDouble throw and is reported the same way.
            return showErrorDialog();
        }
    }

    /**
     * Null or empty input counts as zero. Other input has dollar signs, commas and whitespace
     * removed before Double.parseDouble, which throws NumberFormatException for anything that is
     * still not a number.
     */
    private static double parseFee(String inspectionFee) throws NumberFormatException {
        if (inspectionFee == null || inspectionFee.length() == 0) {
            inspectionFee = "0.00";
        }
        Matcher matcher = MONEY_PATTERN.matcher(inspectionFee);

        return Double.parseDouble(matcher.replaceAll(""));
    }

    /**
     * Always returns false, so callers can return its result as the validation outcome.
     */
    private boolean showErrorDialog() {
        String message = RenneLio.getInstance().getProperties().getBundle().getString("InspectionPanel.messageInvalidAmount");
        JOptionPane.showMessageDialog(this, message);

        return false;
    }

    /**
     * Walks every Macro constant and writes each value gathered from this panel into the
     * inspection, skipping macros with no gathered value. It does not validate, so callers should
     * run validateData first.
     */
    public void onOKPressed() {
        Macro[] macros = Macro.values();
        for(Macro macro : macros) {
            MacroValue macroValue = MacroGatheringUtils.gatherFromPanel(macro, this);
            if (null != macroValue) {
                // For the inspector, the fields derived from it through
                // MacroValueDataUtils.convert are stored first, then the inspector value itself.
                if (macro == Macro.INSPECTOR) {
                    InspectorImpl inspector = ((MacroValue.Inspector) macroValue).getInspector();
                    Map<Macro, MacroValue> map = MacroValueDataUtils.convert(inspector).asMap();

                    for(Map.Entry<Macro, MacroValue> entry: map.entrySet()) {
                        this.inspection.addMacroValue(entry.getKey(), entry.getValue());
                    }
                    this.inspection.addMacroValue(macro, macroValue);
                } else if (macro.getName().startsWith("CONTACT")) {
                    this.inspection.addMacroValue(macro, macro.getDefaultValue());
                } else if (macro == Macro.INSPECTION_FEE) {
                    this.inspection.addMacroValue(macro, new MacroValue.Text(inspectionFeeField.getText()));
                } else {
                    this.inspection.addMacroValue(macro, macroValue);
                }
            }
        }
    }

    /**
     * Builds today's date with the chosen time. hour % 12 maps "12" to 0, so 12:30 with PM (index
     * 1) yields 12:30 in the afternoon, and with AM it yields 00:30.
     */
    private Date getStartTime() {
        int hour = Integer.parseInt(this.inspectionStartHourField.getSelectedItem().toString());
        int minutes = Integer.valueOf(this.inspectionStartMinuteField.getSelectedItem().toString());
        int ampm = this.inspectionStartAMPMSpecifier.getSelectedIndex();
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR, hour % 12);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.AM_PM, ampm);

        return calendar.getTime();
    }

    /**
     * Applies the same conversion as getStartTime to the end-time combos.
     */
    private Date getEndTime() {
        int hour = Integer.parseInt(this.inspectionEndHourField.getSelectedItem().toString());
        int minutes = Integer.valueOf(this.inspectionEndMinuteField.getSelectedItem().toString());
        int ampm = this.inspectionEndAMPMSpecifier.getSelectedIndex();
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR, hour % 12);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.AM_PM, ampm);

        return calendar.getTime();
    }

    /**
     * With false the day list is always rebuilt. With true, which the item listener passes, it is
     * rebuilt only when the month or year combo has focus, so selection events from the time
     * combos leave the days alone.
     */
    public void setMaxDays(boolean fromSelection){
        if( ! fromSelection){
            setStartDateMaxDays();
            return;
        }
        if( this.inspectionMonthField.isFocusOwner() ||
           (this.inspectionYearField.isFocusOwner() )) {
            setStartDateMaxDays();
            return;
        }

    }

    /**
     * Returns 1 through the calendar's actual month length, for example 29 items for February in a
     * leap year.
     */
    private static Vector<Integer> getDays(Calendar cal) {

        Vector<Integer> vList = new Vector<Integer>();

        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            vList.addElement(i);
        }

        return vList;
    }

    /**
     * Reads the chosen year, month index and day, sizes the list from the first of that month, and
     * clamps the day: day 31 with a 30-day month becomes 30, and day 29 with February of a
     * non-leap year becomes 28.
     */
    private void setStartDateMaxDays() {
        int year = Integer.parseInt(this.inspectionYearField.getSelectedItem().toString());
        int month = this.inspectionMonthField.getSelectedIndex();
        int day = Integer.parseInt(this.inspectionDayField.getSelectedItem().toString());
        Calendar cal = new GregorianCalendar(year, month, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.inspectionDayField.removeAllItems();
        inspectionDayField.setModel(new DefaultComboBoxModel(getDays(cal)));
        inspectionDayField.setSelectedItem(Math.min(day, days));
    }

    /**
     * Reacts only to SELECTED events, so each selection change, which also fires DESELECTED for
     * the old item, is handled once.
     */
    private final class MonthYearComboListener implements ItemListener{

        public void itemStateChanged(ItemEvent e) {
            if(1 == e.getStateChange()) {//(if state changed to SELECTED)
            InspectionPanel.this.setMaxDays(true);
            }
        }
    }

    /**
     * Shows the panel for an empty Inspection in a frame that exits the application when closed.
     */
    public static void main(String[] args) {
        InspectionPanel panel = new InspectionPanel(new Inspection());
        panel.setEnabled(true);

        JFrame window = new JFrame();
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.getContentPane().add(panel);
        window.setSize(600, 400);
        window.setVisible(true);
    }
}
