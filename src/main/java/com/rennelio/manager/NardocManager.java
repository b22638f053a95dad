package com.rennelio.manager;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.baseclasses.ButtonSelectedCondition;
import com.rennelio.master.newmodel.CompositeNardocUpdater;
import com.rennelio.master.newmodel.ContingentNardocUpdater;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.NardocSink;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.NardocUpdater;
import com.rennelio.master.newmodel.NardocUpdaterImpl;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * <p>
 * The Nardoc Manager and Provider in the application, that is the entity that keeps track of
 * the current Nardoc for an application context and provides various components with access to changes on
 * the Nardoc (including applying the Nardoc to a library when desired).
 * </p>
 * <p>
 * The inner propagator class forwards Nardoc updates from the inspection and the library to the listeners
 * registered for the matching owner.
 * </p>
 */
public class NardocManager {
  private static NardocManager instance = new NardocManager();

  private List<NardocManagerListener> NARDOC_LISTENERS =
      Collections.synchronizedList(new ArrayList<NardocManagerListener>());

  private Nardoc currentNardoc; // the active Nardoc
  private NardocType currentNardocType = NardocType.NULL;

  private NardocUpdatePropagator inspectionPropagator; // propagates changes to the inspection
  private NardocUpdatePropagator databasePropagator; // propagates changes to the library

  private AbstractButton saveToLibraryButton;
  private AbstractButton saveToInspectionButton;
  private volatile NardocUpdater nardocUpdater = NardocUpdater.NULL; // 'resolves' inspection and database updates
  private NardocType defaultNardocType = NardocType.NULL;

  private static Hashtable<String, NardocManager> MANAGERS =
      new Hashtable<String, NardocManager>();

  private NardocDatabaseManager NARDOC_DB_MANAGER = null;
  private MetaInspection META_INSPECTION=null;
  private HashMap<NardocManagerListener, Object> LISTENER_TO_OWNER = new HashMap<NardocManagerListener,Object>();

  
  public void setNardocDatabaseManager(NardocDatabaseManager ndbm) {
    NARDOC_DB_MANAGER = ndbm;
  }
  
  public void setMetaInspection(MetaInspection mi) {
    META_INSPECTION = mi;
  }
  
  public static Object DEFAULT_OWNER = new Object();
  
  public void setCurrentNardoc(Nardoc nardoc, NardocType nardocType) {
    setCurrentNardoc(nardoc, nardocType, DEFAULT_OWNER);
  }
  
  /**
   * Sets the current Nardoc. If the current Nardoc changes, then the change is propagated to the
   * NardocManager listeners registered for the given owner.
   * 
   * @param nardoc
   *          the Nardoc that is now current
   * @param nardocType
   *          the type of the Nardoc
   * @param owner
   *          the owner whose listeners are notified
   */
  public void setCurrentNardoc(Nardoc nardoc, NardocType nardocType,
      Object owner) {
    if (getCurrentNardoc() == nardoc
        || (getCurrentNardoc() != null && getCurrentNardoc().equals(nardoc))) {
      return;
    }

    Inspection curInspection = null;
    NardocDatabase curDatabase = null;
    
    if (NARDOC_DB_MANAGER!=null) {
      curDatabase = NARDOC_DB_MANAGER.getCurrentDatabase();
    } else {
      curDatabase = RenneLio.getInstance().getApplicationManager().getCurrentDatabase();
    }

    if (META_INSPECTION != null) {
      curInspection = META_INSPECTION.getInspectionManager().getCurrentInspection();
    } else {
      curInspection = null;
    }
    
    // Reset propagators

    if (null != inspectionPropagator) {
      inspectionPropagator.dispose();
    }
    if (null != databasePropagator) {
      databasePropagator.dispose();
    }

    inspectionPropagator =
        new NardocUpdatePropagator(curInspection == null ? null : curInspection.getDatabase(nardocType), owner);
    databasePropagator = new NardocUpdatePropagator(curDatabase, owner);


    NardocSink librarySink = curDatabase != null ? curDatabase : NardocSink.NULL;
    NardocSink inspectionSink =  curInspection != null ? curInspection.getSink(nardocType) : NardocSink.NULL;

    for (NardocManagerListener listener : NARDOC_LISTENERS) {
      if (LISTENER_TO_OWNER.get(listener).equals(owner)) {
        listener.notifyCurrentNardocChanging(currentNardoc, currentNardocType, nardoc, nardocType);
      }
    } 

    nardocUpdater = NardocUpdater.NULL;
    currentNardoc = nardoc;
    currentNardocType = nardocType;

    for (NardocManagerListener listener : NARDOC_LISTENERS) {
      if (LISTENER_TO_OWNER.get(listener).equals(owner)) {
        listener.notifyCurrentNardocChanged(nardoc, nardocType);
      }
    } 

    setNardocUpdater(nardoc, librarySink, inspectionSink, owner);
  }
  
  private NardocManager() {
  }

  /**
   * Returns the shared instance.
   * 
   * @return the Nardoc Manager instance
   */
  public static NardocManager getInstance() {
    return instance;
  }
  
  public static NardocManager getInstance(String inspectionId) {
    if (!MANAGERS.containsKey(inspectionId)) {
      MANAGERS.put(inspectionId, new NardocManager());
    }
    
    return MANAGERS.get(inspectionId);
  }

  /**
   * Returns the current Nardoc.
   * 
   * @return the current Nardoc
   */
  public Nardoc getCurrentNardoc() {
    return currentNardoc;
  }

  private Container getApplicationMainFrame() {
    return RenneLio.getInstance().getMainFrame();
  }

  private AbstractButton getSaveToLibraryButton() {
    if (null == saveToLibraryButton) {
      saveToLibraryButton =
          (AbstractButton) SwingUtils.getComponent("SAVE_TO_LIBRARY", getApplicationMainFrame());
    }
    return saveToLibraryButton;
  }

  private AbstractButton getSaveToInspectionButton() {
    if (null == saveToInspectionButton) {
      saveToInspectionButton =
          (AbstractButton) SwingUtils.getComponent("SAVE_TO_INSPECTION", getApplicationMainFrame());
    }
    return saveToInspectionButton;
  }

  private void setNardocUpdater(Nardoc nardoc, NardocSink librarySink, NardocSink inspectionSink, Object owner) {
    NardocUpdater coreLibraryUpdater = new NardocUpdaterImpl(nardoc, librarySink);
    NardocUpdater coreInspectionUpdater = new NardocUpdaterImpl(nardoc, inspectionSink);
    ButtonSelectedCondition saveToLibrary = new ButtonSelectedCondition(true);
    ButtonSelectedCondition saveToInspection = new ButtonSelectedCondition(false);
        
    // The meta inspection saves to the inspection instead of the library
    if (META_INSPECTION!= null && owner==META_INSPECTION) {
      saveToLibrary = new ButtonSelectedCondition(false);
      saveToInspection = new ButtonSelectedCondition(true);
    }
      
    NardocUpdater libraryUpdater = new ContingentNardocUpdater(coreInspectionUpdater, saveToInspection);
    NardocUpdater inspectionUpdater = new ContingentNardocUpdater(coreLibraryUpdater, saveToLibrary);
    nardocUpdater = new CompositeNardocUpdater(libraryUpdater, inspectionUpdater);
  }

  /**
   * Returns the Nardoc Updater used by the NardocManager.
   * 
   * @return the Nardoc Updater
   */
  public NardocUpdater getNardocUpdater() {
    return nardocUpdater;
  }

  /** A Propagator that helps guarantee the proper handling of NardocUpdate events. */
  private class NardocUpdatePropagator extends NardocDatabaseWatcherAdapter {
    private final NardocDatabase db;
    private Object OWNER = null;

    NardocUpdatePropagator(NardocDatabase db, Object owner) {
      this.db = db;
      OWNER = owner;
      if (null != db) {
        db.addWatcherBypassNotify(this);
      }
    }

    void dispose() {
      if (null != db) {
        db.removeWatcher(this);
      }
    }

    @Override
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
      notifyNardocUpdated(database, oldNardoc, newNardoc, OWNER);
    }
    
    @Override
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc, Object owner) {
      currentNardoc = newNardoc;
      for (NardocManagerListener listener : NARDOC_LISTENERS) {
        if (LISTENER_TO_OWNER.get(listener).equals(owner)) {
          listener.notifyCurrentNardocUpdated(database, oldNardoc, newNardoc);
        }
      } 
    }
  }

  /**
   * Adds the NardocManagerListener to the NardocManager's list of listeners.
   * 
   * @param nardocListener
   *          the NardocManagerListener to be added
   */
  public void addListener(NardocManagerListener nardocListener) {
    addListener(nardocListener, DEFAULT_OWNER);
  }
  
  /**
   * Adds the NardocManagerListener to the NardocManager's list of listeners.
   * 
   * @param nardocListener
   *          the NardocManagerListener to be added
   * @param owner
   *          the owner the listener is registered for
   */
  public void addListener(NardocManagerListener nardocListener, Object owner) {
    if (null == nardocListener) {
      return;
    }
    if (!NARDOC_LISTENERS.contains(nardocListener)) {
      NARDOC_LISTENERS.add(nardocListener);
      LISTENER_TO_OWNER.put(nardocListener, owner);
    }
    
    if (currentNardoc != null) {
      nardocListener.notifyCurrentNardocChanged(currentNardoc, currentNardocType);
    }
  }

  /**
   * Removes the NardocManagerListener from the NardocManager's list of listeners.
   * 
   * @param nardocListener
   *          the NardocManagerListener to remove
   */
  public void removeListener(NardocManagerListener nardocListener) {
    if (null == nardocListener) {
      return;
    }
    NARDOC_LISTENERS.remove(nardocListener);
    LISTENER_TO_OWNER.remove(nardocListener);
  }

  /**
   * Removes all listeners.
   */
  public void clearListeners() {
    NARDOC_LISTENERS.clear();
  }

  /**
   * Sets the default Nardoc type.
   * 
   * @param nardocType
   *          the default Nardoc type to be set
   */
  public void setDefaultNardocType(NardocType nardocType) {
    setDefaultNardocType(nardocType, DEFAULT_OWNER);
  }
  
  /**
   * Sets the default Nardoc type.
   * 
   * @param nardocType
   *          the default Nardoc type to be set
   * @param owner
   *          the owner whose listeners are notified
   */
  public void setDefaultNardocType(NardocType nardocType, Object owner) {
    defaultNardocType = nardocType != null ? nardocType : NardocType.NULL;
    for (NardocManagerListener listener : NARDOC_LISTENERS) {
      if (LISTENER_TO_OWNER.get(listener).equals(owner)) {
        listener.notifyDefaultNardocTypeChanged(nardocType);
      }
    } 
  }

  /**
   * Returns the type of the current Nardoc, or the default type if no current type is set.
   * 
   * @return the current or default type of the Nardoc
   */
  public NardocType getCurrentNardocType() {
    if (currentNardocType == NardocType.NULL || null == currentNardocType) {
      return defaultNardocType;
    } else {
      return currentNardocType;
    }
  }

}
