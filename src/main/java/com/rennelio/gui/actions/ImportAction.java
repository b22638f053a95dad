package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.baseclasses.ImportLibraryDialog;
import com.rennelio.gui.filters.ExtendedFileFilter;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.importing.ImportPlugIn;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.structures.Pair;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.JFileChooser;

/**
 * Imports a narrative or document library from a file selected by the user.
 */
public class ImportAction implements ActionListener {

    /** Executor used by import action. */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /** Main frame to which this action belongs. */
    protected final MainFrame mainFrame;

    /** A plugin used by import action. */
    protected final ImportPlugIn plugIn;

    /** Type of imported elements. */
    protected final NardocType nardocType;

    /**
     * Creates a new action responsible for performing imports.
     * @param mainFrame main frame to which this action belongs
     * @param plugIn a plugin responsible for importing
     * @param nType type of imported elements
     */
    public ImportAction(MainFrame mainFrame, ImportPlugIn plugIn, NardocType nType ) {
        super();
        nardocType = nType;
        this.mainFrame = mainFrame;
        this.plugIn = plugIn;
    }

    /**
     * Builds a name of an import library using file name as source.
     * @param file a file from whitch a name is taken
     * @return a name for library created from specified file.
     */
    protected static String buildLibraryName( File file ) {
        int index = file.getName().lastIndexOf( '.' );
        if( index < 0 ) {
            // no extension
            return file.getName();
        } else {
            return file.getName().substring( 0, index );
        }
    }

    public void actionPerformed( ActionEvent e ) {

        // get file to import
        final File selectedFile = getSelectedFile( plugIn.getExtensions(), plugIn.getExtensionDescription() );
        if( null == selectedFile ) return; // user didn't select a file

        final Pair<Pair<String, SimpleNardocDatabase>, Category> pair = getSelectedDatabase( buildLibraryName( selectedFile ) );

        // import selected file

        // separate thread
        EXECUTOR.execute( new Runnable() {
            public void run() {

                // display window with status of import
                ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
                GUIProgressTracker tracker = new GUIProgressTracker( resourceBundle.getString( "GUIProgressTracker.inProcess") );

                try {
                    // build document or narrative library contained in file
                    final SimpleNardocDatabase narrativeLibrary =
                        (SimpleNardocDatabase) plugIn.importLibrary(Category.ROOT, selectedFile.getAbsolutePath(), tracker, nardocType );

                    // add contents to destination library
                    final SimpleNardocDatabase destinationDatabase = pair.getKey().getValue();
                    destinationDatabase.insertDatabase(pair.getValue(), narrativeLibrary);
                } catch( PersistenceException e ) {
                    e.printStackTrace();
                } finally {
                    tracker.setVisible( false );
                }
            }
        });

    }

    /**
     * Retrieves database and category (path in this database) on which performed action should be performed according to
     * user's choice.
     * @param libraryName default library name
     * @return a pair contining new or existing database and category
     */
    private Pair<Pair<String, SimpleNardocDatabase>, Category> getSelectedDatabase( String libraryName ) {
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        String messageImport = resourceBundle.getString("MainFrame.importLibrary" );
        ImportLibraryDialog importLibraryDialog = new ImportLibraryDialog( mainFrame, messageImport, getLibraries(), libraryName );
        importLibraryDialog.setModal( true );
        importLibraryDialog.setVisible( true );

        // retrive destination data
        SimpleNardocDatabase database = (SimpleNardocDatabase) importLibraryDialog.getDestinationLibrary();
        String databaseName = importLibraryDialog.getDatabaseName();
        if( null == database ) {

            // create new database
            database = new SimpleNardocDatabase( nardocType );
            NardocDatabaseManager.getInstance().addNardocDatabase( databaseName, database, nardocType );
        }
        Category category = importLibraryDialog.getDestinationCategory();
        return new Pair<Pair<String, SimpleNardocDatabase>, Category>( new Pair<String, SimpleNardocDatabase>( databaseName, database ), category);
    }

    /**
     * Retrieves the existing libraries of this action's type.
     * @return map of name to library
     */
    protected Map<String, SimpleNardocDatabase> getLibraries() {
        if( nardocType == NardocType.DOCUMENT ) {
            return RenneLio.getInstance().getDocumentLibraries();
        } else {
            return RenneLio.getInstance().getNarrativeLibraries();
        }
    }

    /**
     * Displays a dialog asking a user to select a file.
     * @param extensions array of extensions defining a condition for a file to be allowed; a single empty string
     * makes the dialog select directories only
     * @param extensionDescription description of extensions
     * @return a file or <code>null</code> if user canceled the operation
     */
    protected File getSelectedFile( String[] extensions, String extensionDescription ) {
        assert null != extensions;

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.resetChoosableFileFilters();
        if( extensions.length == 1 && "".equals( extensions[ 0 ] ) ) {
            fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        }
        fileChooser.setFileFilter( new ExtendedFileFilter( extensions,  extensionDescription ) );
        int retValue = fileChooser.showOpenDialog( mainFrame );
        if ( 0 != retValue ) { // not approved
            return null;
        } else {
            return fileChooser.getSelectedFile();
        }
    }
}
