/*
 * Supplies the application's stored settings and pick lists: it creates the library and inspection
 * folders, saves shared data before exiting, and merges system and library headings. Each instance
 * list getter loads its list lazily. The read method fills a ValueList named after a Macro
 * constant from storage and then adds its defaults. The on...Updated methods add to the cached
 * list and write it, so the matching getter must run first or the field is still null. A static
 * listener puts a watcher on each added database, so headings added or renamed there also reach
 * the static system heading list.
 */
package com.rennelio;

import com.rennelio.controller.InspectionSaver;
import com.rennelio.controller.LibrarySaver;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.ValueList;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.refactor.data.common.ExtraOptions;
import com.rennelio.refactor.data.common.Headings;
import com.rennelio.refactor.data.common.Inspectors;
import com.rennelio.refactor.data.common.PdfAttachments;
import com.rennelio.reports.HeadingPriorityComparator;
import com.rennelio.utilities.IUtility;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ApplicationManager
{
    /**
     * The seven list fields below start null and are filled on the first call to their getter;
     * each getter caches its list per instance.
     */
    protected ValueList<String> climateList;
    protected ValueList<String> personPresentList;
    protected ValueList<String> constructionList;
    protected ValueList<String> orientationsList;
    protected ValueList<String> sqrFootageList;
    protected ValueList<String> storiesList;
    protected ValueList<String> occupationList;

    /**
     * Initialized during class loading, before nardocDatabaseListener below, by loadHeadingsList.
     */
    protected static ValueList<Heading> headingListInSystem = loadHeadingsList();

    /**
     * One listener shared by the whole application; it is handed out through
     * getNardocDatabaseListener so the database manager can notify it.
     */
    private static NardocDatabaseManagerListener nardocDatabaseListener = new NardocDatabaseManagerListener();

    public static NardocDatabaseManagerListener getNardocDatabaseListener()
    {
        return nardocDatabaseListener;
    }

    public ApplicationManager()
    {
        // Every construction re-checks the folders; init is static and holds no instance state.
        init();
    }

    private static void init()
    {
        // Each of the three folders is created with any missing parents, and only when it does not
        // exist yet.
        File libPath = new File(ApplicationProperties.getNarrativeLibraryPath());
        if (!libPath.exists())
        {
            libPath.mkdirs();
        }
        File docLibPath = new File(ApplicationProperties.getDocumentLibraryPath());
        if (!docLibPath.exists())
        {
            docLibPath.mkdirs();
        }
        File inspectionPath = new File(ApplicationProperties.getInspectionsPath());
        if (!inspectionPath.exists())
        {
            inspectionPath.mkdirs();
        }
    }

    public static void exit()
    {
        // Shared heading, PDF attachment and extra option data are saved before the process ends,
        // because System.exit stops all further work.
        Headings.getHeadings().save();
        PdfAttachments.getPdfAttachments().save();
        ExtraOptions.getExtraOptions().save();

        System.exit(0);
    }

    /*----------------------------------------------------------------------------
			Methods For InspectorImpl List
	----------------------------------------------------------------------------*/

    public static List<InspectorImpl> getInspectorList()
    {
        // Delegates to the shared inspector store; changes go back through updateInspectorList.
        return Inspectors.getInspectors().getInspectorList();
    }

    public static void updateInspectorList(List<InspectorImpl> inspectorList)
    {
        Inspectors.getInspectors().updateInspectorList(inspectorList);
    }

    /**
     * Used only to strip the blank heading from the combined list; removal matches by
     * Heading.equals.
     */
    private static final Heading EMPTY_HEADING = new Heading("");

    /**
     * Combines the system headings with those of the current library, sorted by priority.
     * @return the combined headings without the empty heading
     */
    public static Vector<Heading> getAllHeadingList()
    {
        final ValueList<Heading> systemList = ApplicationManager.headingListInSystem;
        // A hash set drops headings that occur both in the system list and in the library.
        final Set<Heading> result = new HashSet<Heading>();
        result.addAll(systemList);

        // add headings from the nardoc library
        final SimpleNardocDatabase nardocDatabase = NardocDatabaseManager.getInstance().getCurrentDatabase();

        // With no current library open, only the system headings are returned.
        if (null != nardocDatabase)
        {
            result.addAll(nardocDatabase.getAllHeadings());
        }

        /*
         * make sure the empty heading is removed, so we do not show it
         */
        result.remove(EMPTY_HEADING);

        // The set has no order, so the headings are copied into a Vector and then sorted by
        // priority.
        final Vector<Heading> headings = new Vector<Heading>(result);
        Collections.sort(headings, new HeadingPriorityComparator());

        return headings;
    }

    /**
     * Saves the library and inspection data, removes temporary image folders, hides the wait
     * dialog if one is set, and ends the process.
     */
    private class ExitThread extends Thread
    {
        private WaitDialog dlg;

        public void run()
        {
            // Yields and then pauses 100 ms before saving; an interrupt only prints its trace, and
            // saving still goes ahead.
            Thread.yield();
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // Both saves run before the temporary folders are deleted.
            LibrarySaver.save(true);
            InspectionSaver.save(true);

            String tempDir = ApplicationProperties.getUserTemporaryFolder();
            // These folders are the parents of the paths built by getNarrativeLibraryTempImageDir,
            // getDocumentLibraryTempImageDir and getInspectionTempImageDir.
            IUtility.deleteDir(new File(tempDir + "nar_lib"));
            IUtility.deleteDir(new File(tempDir + "doc_lib"));
            IUtility.deleteDir(new File(ApplicationManager.getInspectionTempImageDir()));

            if (dlg != null) dlg.setVisible(false);

            // Reached only after saving and cleanup; the exit code is always 0.
            System.exit(0);
        }
    }

    public Inspection getCurrentInspection()
    {
        // Instance wrappers over the inspection and database manager singletons; they keep no
        // state of their own.
        return InspectionManager.getInstance().getCurrentInspection();
    }

    public NardocDatabase getCurrentDatabase()
    {
        return NardocDatabaseManager.getInstance().getCurrentDatabase();
    }

    /**
     * Returns the shared static list, so changes made by callers or by the database watcher are
     * seen by everyone.
     */
    public static ValueList<Heading> getHeadingList()
    {
        return ApplicationManager.headingListInSystem;
    }

    /**
     * Called from the field initializer while headingListInSystem is still null, so the branch
     * runs at class load. It fills the "Headings" instance with the saved headings. The field then
     * receives whatever the second getInstance call returns.
     */
    private static ValueList<Heading> loadHeadingsList()
    {
        if (ApplicationManager.headingListInSystem == null)
        {
            ApplicationManager.headingListInSystem = ValueList.getInstance("Headings");

            // Saved headings come from the Headings store, the same store that exit() saves.
            final List<Heading> saved = Headings.getHeadings().getHeadingsList();

            for (final Heading item : saved)
            {
                ApplicationManager.headingListInSystem.add(item);
            }
        }

        // The field initializer assigns this return value, replacing what the branch above stored.
        final ValueList<Heading> headings = ValueList.getInstance("Headings");

        return headings;
    }

    public static void saveActionTypeList(ValueList<Heading> acList)
    {
        // Writes the given list; nothing in this class keeps a reference to it.
        acList.write();
    }

    /*----------------------------------------------------------------------------
        Methods For Climate Type List
    ----------------------------------------------------------------------------*/

    public ValueList<String> getClimateTypeList()
    {
        // Lazy load: the first call reads storage and merges defaults, and later calls return the
        // cached list.
        if (this.climateList == null)
            this.climateList = readClimateTypeList();

        return this.climateList;
    }

    public ValueList<String> getPersonPresentList()
    {
        if (this.personPresentList == null)
            this.personPresentList = readPersonPresentList();

        return this.personPresentList;
    }

    /**
     * Reads the stored climate values and then adds the defaults. The defaults are added even if
     * reading fails, so the list is never left without them.
     */
    private static ValueList<String> readClimateTypeList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.INSPECTION_CLIMATE_TYPE.name());

        try
        {
            vList.read();
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        // The defaults come from a list under the same Macro name; whether they duplicate stored
        // values depends on ValueList.addAll.
        vList.addAll(ApplicationManager.getDefaultClimateTypeList());

        return vList;
    }

    /**
     * Unlike the other read methods, this one adds its defaults and the blank entry only when
     * reading succeeds. After a PersistenceException the list is returned as it stands.
     */
    private static ValueList<String> readPersonPresentList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.INSPECTION_PERSON_PRESENT_ADDITIONAL.name());

        try
        {
            vList.read();

            /*
             * add default values to the list
             */
            vList.addAll(getDefaultPersonPresentList());
            // Adds a blank choice after the defaults.
            vList.add("");
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        return vList;
    }

    public static ValueList<String> getDefaultPersonPresentList()
    {
        // Adds no values of its own; it returns the list registered under the same name that
        // readPersonPresentList fills.
        return ValueList.getInstance(Macro.INSPECTION_PERSON_PRESENT_ADDITIONAL.name());
    }

    public static ValueList<String> getDefaultClimateTypeList()
    {
        // Builds 44 fixed weather descriptions, combining sky, temperature, recent rain or snow,
        // and wind.
        final ValueList<String> list = ValueList.getInstance(Macro.INSPECTION_CLIMATE_TYPE.name());

        list.add("Sunny and hot");
        list.add("Sunny and mild");
        list.add("Sunny and cold");

        list.add("Sunny and hot with recent rain");
        list.add("Sunny and mild with recent rain");
        list.add("Sunny and cold with recent rain");

        list.add("Overcast and hot");
        list.add("Overcast and mild");
        list.add("Overcast and cold");

        list.add("Overcast and hot with recent rain");
        list.add("Overcast and mild with recent rain");
        list.add("Overcast and cold with recent rain");

        list.add("Sunny and hot with recent snow");
        list.add("Sunny and mild with recent snow");
        list.add("Sunny and cold with recent snow");

        list.add("Overcast and hot with recent snow");
        list.add("Overcast and mild with recent snow");
        list.add("Overcast and cold with recent snow");

        list.add("Cold and raining heavily");
        list.add("Cold and raining lightly");
        list.add("Warm and raining heavily");
        list.add("Warm and raining lightly");

        list.add("Sunny and hot with wind");
        list.add("Sunny and mild with wind");
        list.add("Sunny and cold with wind");

        list.add("Sunny and hot with recent rain and windy");
        list.add("Sunny and mild with recent rain and windy");
        list.add("Sunny and cold with recent rain and windy");

        list.add("Overcast and hot with wind");
        list.add("Overcast and mild with wind");
        list.add("Overcast and cold with wind");

        list.add("Overcast and hot with recent rain and windy");
        list.add("Overcast and mild with recent rain and windy");
        list.add("Overcast and cold with recent rain and windy");

        list.add("Sunny and hot with recent snow and windy");
        list.add("Sunny and mild with recent snow and windy");
        list.add("Sunny and cold with recent snow and windy");

        list.add("Overcast and hot with recent snow and windy");
        list.add("Overcast and mild with recent snow and windy");
        list.add("Overcast and cold with recent snow and windy");

        list.add("Cold and windy and raining heavily");
        list.add("Cold and windy and raining lightly");
        list.add("Warm and windy and raining heavily");
        list.add("Warm and windy and raining lightly");

        return list;
    }

    public boolean onClimateListUpdated(ValueList<String> list)
    {
        // A null list is refused with false and nothing is written; otherwise the values are added
        // and then saved.
        if(list == null) return false;

        // Requires getClimateTypeList to have run first. New values are added to the cached list,
        // not swapped for it, before the list is written.
        this.climateList.addAll(list);
        this.climateList.write();

        return true;
    }

    /*----------------------------------------------------------------------------
			Methods For Construction Type List
	----------------------------------------------------------------------------*/

    public ValueList<String> getConstructionTypeList()
    {
        // Lazy load as for the climate list; onConstructionListUpdated depends on this field being
        // set here.
        if (this.constructionList == null)
            this.constructionList = readConstructionTypeList();

        return this.constructionList;
    }

    /**
     * Stored values first, then the ten default construction types; a read failure still yields
     * the defaults.
     */
    private static ValueList<String> readConstructionTypeList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_CONSTRUCTION_TYPE.name());

        try
        {
            vList.read();
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        vList.addAll(ApplicationManager.getDefaultConstructionTypeList());

        return vList;
    }

    public static ValueList<String> getDefaultConstructionTypeList()
    {
        final ValueList<String> list = ValueList.getInstance(Macro.PROPERTY_CONSTRUCTION_TYPE.name());

        list.add("Wood Frame");
        list.add("Metal Frame");
        list.add("Wood Frame on Metal carriage");
        list.add("Factory Built");
        list.add("Wood Frame - Log");
        list.add("Wood Frame - Modular");
        list.add("Masonry");
        list.add("Unreinforced Masonry");
        list.add("Straw Bale");
        list.add("Adobe");

        return list;
    }

    public boolean onConstructionListUpdated(Collection<String> list)
    {
        // Same contract as onClimateListUpdated: false for null, otherwise add to the cached list
        // and write.
        if(list == null) return false;

        this.constructionList.addAll(list);
        this.constructionList.write();

        return true;
    }

    /*----------------------------------------------------------------------------
			Methods For SquareFootage List
	----------------------------------------------------------------------------*/

    public ValueList<String> getSquareFootageList()
    {
        // Lazy load; onSquareFootageListUpdated needs this field already set.
        if (this.sqrFootageList == null)
            this.sqrFootageList = readSquareFootageList();

        return this.sqrFootageList;
    }

    /**
     * Stored values first, then the generated footage steps; a read failure still yields the
     * defaults.
     */
    private static ValueList<String> readSquareFootageList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_SQRFOOT.name());

        try
        {
            vList.read();
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        vList.addAll(ApplicationManager.getDefaultSquareFootageList());

        return vList;
    }

    public static ValueList<String> getDefaultSquareFootageList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_SQRFOOT.name());

        // Steps from 500 to 4000 by 100, giving (4000 − 500) / 100 + 1 = 36 values. Whole-number
        // doubles add exactly, so 4000 is reached and included. String.valueOf on a double gives
        // text such as "500.0".
        for (double squareFootage = 500; squareFootage <= 4000; squareFootage += 100.0)
            vList.add(String.valueOf(squareFootage));

        return vList;
    }

    public boolean onSquareFootageListUpdated(Collection<String> list)
    {
        // False for null; otherwise the values are added to the cached footage list and written,
        // which requires getSquareFootageList to have run.
        if(list == null) return false;

        this.sqrFootageList.addAll(list);
        this.sqrFootageList.write();

        return true;
    }

    /*----------------------------------------------------------------------------
			Methods For PropertyStories List
	----------------------------------------------------------------------------*/

    public ValueList<String> getPropertyStoriesList()
    {
        // Lazy load; the stories and occupation update methods need their fields set by these
        // getters first.
        if(this.storiesList == null)
            this.storiesList = readPropertyStoriesList();

        return this.storiesList;
    }

    public ValueList<String> getDwellingOccupationsList()
    {
        if(this.occupationList == null)
            this.occupationList = readDwellingOccupationsList();

        return this.occupationList;
    }

    /**
     * Stored values first, then the eight default occupancy types; a read failure still yields the
     * defaults.
     */
    private static ValueList<String> readDwellingOccupationsList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_DWELLING_OCCUPATION.name());

        try
        {
            vList.read();
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        vList.addAll(ApplicationManager.getDefaultDwellingOccupationList());

        return vList;
    }

    private static ValueList<String> getDefaultDwellingOccupationList()
    {
        ValueList<String> defaultList = ValueList.getInstance(Macro.PROPERTY_DWELLING_OCCUPATION.name());

        defaultList.add("Single Family");
        defaultList.add("Duplex");
        defaultList.add("Condo");
        defaultList.add("Apartment");
        defaultList.add("Townhouse");
        defaultList.add("1-4 Units");
        defaultList.add("4 or more Units");
        defaultList.add("Commercial");

        return defaultList;
    }

    /**
     * Stored values first, then story counts 1 to 50; a read failure still yields the defaults.
     */
    private static ValueList<String> readPropertyStoriesList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_STORIES.name());

        try
        {
            vList.read();
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        vList.addAll(ApplicationManager.getDefaultStoriesList());

        return vList;
    }

    public static ValueList<String> getDefaultStoriesList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_STORIES.name());

        // Adds the whole numbers 1 through 50 as text, 50 entries in all.
        for (int level = 1; level <= 50; level++)
        {
            vList.add(String.valueOf(level));
        }

        return vList;
    }

    public boolean onDwellingOccupationListUpdated(Collection<String> list)
    {
        // False for null; otherwise the values are added to the cached occupation list and
        // written.
        if(list == null) return false;

        this.occupationList.addAll(list);
        this.occupationList.write();

        return true;
    }

    public boolean onPropertyStoriesListUpdated(Collection<String> list)
    {
        // False for null; otherwise the values are added to the cached stories list and written.
        if(list == null) return false;

        this.storiesList.addAll(list);
        this.storiesList.write();

        return true;
    }

    /*----------------------------------------------------------------------------
			Methods For Orientations List
	----------------------------------------------------------------------------*/

    public ValueList<String> getOrientationsList()
    {
        // Lazy load; onOrientationsListUpdated needs this field set first.
        if(this.orientationsList == null)
            this.orientationsList = readOrientationsList();

        return this.orientationsList;
    }

    /**
     * Stored values first, then the four compass points and four diagonals; a read failure still
     * yields the defaults.
     */
    private static ValueList<String> readOrientationsList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_ORIENTATION.name());

        try
        {
            vList.read();
        }
        catch (final PersistenceException e)
        {
            // drop through
            // if there is a problem loading values, continue on with an empty list
        }

        vList.addAll(ApplicationManager.getDefaultOrientationsList());

        return vList;
    }

    public static ValueList<String> getDefaultOrientationsList()
    {
        final ValueList<String> vList = ValueList.getInstance(Macro.PROPERTY_ORIENTATION.name());

        vList.add("North");
        vList.add("South");
        vList.add("East");
        vList.add("West");
        vList.add("N/E");
        vList.add("S/E");
        vList.add("N/W");
        vList.add("S/W");

        return vList;
    }

    public boolean onOrientationsListUpdated(Collection<String> list)
    {
        // False for null; otherwise the values are added to the cached orientation list and
        // written.
        if(list == null) return false;

        this.orientationsList.addAll(list);
        this.orientationsList.write();

        return true;
    }

    /*----------------------------------------------------------------------------
			Temp Picture Directory
	----------------------------------------------------------------------------*/

    public static String getNarrativeLibraryTempImageDir(final String library)
    {
        final String strTempDir = ApplicationProperties.getUserTemporaryFolder();
        // The path is joined without a separator after the temporary folder, so that value must
        // already end with one. The result is a per-library "img_" folder under nar_lib.
        return strTempDir + "nar_lib" + File.separator + "img_" + library;
    }

    public static String getDocumentLibraryTempImageDir(final String library)
    {
        final String strTempDir = ApplicationProperties.getUserTemporaryFolder();
        // Same layout as the narrative path, but under doc_lib.
        return strTempDir + "doc_lib" + File.separator + "img_" + library;
    }

    public static String getInspectionTempImageDir()
    {
        final String strTempDir = ApplicationProperties.getUserTemporaryFolder();
        // A single folder shared by all inspections; the exit thread deletes it.
        return strTempDir + "inspection_img";
    }

    /**
     * Attaches one shared watcher to each database the manager adds and detaches it when the
     * database is removed.
     */
    private static class NardocDatabaseManagerListener extends NardocDatabaseManagerListenerAdapter
    {
        /**
         * A single watcher serves every database, so heading events from any library all feed the
         * same static heading list.
         */
        private final NardocDatabaseWatcher databaseWatcher = new NardocDatabaseWatcher();

        @Override
        public void notifyDatabaseAdded(final SimpleNardocDatabase nardocDatabase, final String libraryName)
        {
            nardocDatabase.addWatcher(this.databaseWatcher);
        }

        @Override
        public void notifyDatabaseRemoved(final SimpleNardocDatabase nardocDatabase, final String libraryName)
        {
            nardocDatabase.removeWatcher(this.databaseWatcher);
        }

        private class NardocDatabaseWatcher extends NardocDatabaseWatcherAdapter
        {
            @Override
            public void notifyHeadingAdded(final NardocDatabase database, final Heading heading)
            {
                // Headings added in any watched library join the system list, which getHeadingList
                // and getAllHeadingList read.
                ApplicationManager.headingListInSystem.add(heading);
            }

            @Override
            public void notifyHeadingRenamed(final NardocDatabase database, final Heading oldHeading, final Heading newHeading)
            {
                // A rename is applied as a removal of the old heading followed by an add of the
                // new one; removal matches by Heading.equals.
                ApplicationManager.headingListInSystem.remove(oldHeading);
                ApplicationManager.headingListInSystem.add(newHeading);
            }
        }
    }
}
