/*
 * Holds one named template's narrative and report-page data, opens a TemplateLibraryFrame for it,
 * and writes it through the Nobject runtime. A static registry keyed by name caches instances.
 * getTemplate deserializes "<templates path>/<name>.nb", and importInspectVueTemplate builds one
 * from an InspectVue folder tree; both then call init, title the frame, set the context and
 * register the template. Static helpers delete, rename and copy the .nb files. mutamorph and
 * unmutamorph carry the two NarrativeDatabase fields through serialization, filling missing report
 * pages with a copy of the "Master" template's pages. buildNewModel rebuilds those databases from
 * the registered Swing trees.
 */
package com.rennelio.refactor.data.template;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.ctreesoft.nobject.NobjectRuntime;
import com.rennelio.ApplicationProperties;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeGroup;
import com.rennelio.refactor.data.model.NarrativeLevel;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.refactor.gui.templatelib.NewJNardocTree;
import com.rennelio.refactor.gui.templatelib.TemplateLibraryFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class Template implements Mutamorphable
	{
	/**
	 * Loaded only by the boolean and String constructors; the no-argument constructor leaves both
	 * null.
	 */
	private SimpleNardocDatabase NARRATIVES = null, REPORT_PAGES = null;
	private NardocDatabaseManager DB_MANAGER = null;
	private NardocManager MANAGER = null;
	/**
	 * Shared counter that gives each boolean-constructed template its own manager key, such as
	 * "template0" and then "template1". It is incremented after both lookups, so the two managers
	 * share one suffix.
	 */
	private static int UNIQ = 0;
	/**
	 * Filled through setTree. buildNewModel reads the NARRATIVE and DOCUMENT entries, so both must
	 * be registered before it runs.
	 */
	private HashMap<NardocType, NewJNardocTree> TREE = new HashMap<NardocType, NewJNardocTree>();
	private MetaInspection META_INSPECTION = null;
	private String NAME = "";
	private TemplateLibraryFrame FRAME = null;
	/**
	 * A name already present is returned as is by getTemplate and importInspectVueTemplate,
	 * without reloading from disk.
	 */
	private static HashMap<String, Template> TEMPLATES = new HashMap<String, Template>();
	private JTree NARRATIVE_TREE = null;
	private NarrativeDatabase NARRATIVE_DB = null;
	private NarrativeDatabase REPORT_PAGES_DB = null;
	/**
	 * Starts true, and save sets it back to true after each successful write.
	 */
	private boolean SAVED_STATE = true;
	/**
	 * Drives save's five-second throttle; null means this instance has not saved yet.
	 */
	private Date lastSaveDate = null;
	
	/**
	 * Returns a new list, so callers can change it without touching the registry. Its order
	 * follows HashMap iteration and is unspecified.
	 */
	public static ArrayList<Template> getAllTemplates()
		{
		ArrayList<Template> items = new ArrayList<Template>();
		for(Template item : TEMPLATES.values()) items.add(item);
		
		return(items);
		}
	
	/**
	 * Creates no managers, frame or databases; init must run before the frame or managers are
	 * used.
	 */
	public Template() { }
	
	public void setSavedState(boolean value)
		{
		this.SAVED_STATE = value;
		}
	
	public boolean getSavedState()
		{
		return(this.SAVED_STATE);
		}

	/**
	 * Replaces NARRATIVE_DB with a root group named "Narratives" filled by walkInspectVue.
	 * Clearing REPORT_PAGES_DB makes the later init copy the Master pages.
	 */
	private void importInspectVueTemplateImpl(String fullpath) throws Exception
		{
		this.NARRATIVE_DB = new NarrativeDatabase("NARRATIVES");
		NarrativeGroup root = new NarrativeGroup(NarrativeLevel.ROOT);
		root.setName("Narratives");
		this.NARRATIVE_DB.setRoot(root);
		walkInspectVue(root, fullpath, NarrativeLevel.SECTION);
		this.REPORT_PAGES_DB = null;
		}

	/**
	 * Recursive descent where the level picks which listing is read and what node type is made;
	 * each recursion passes level.getNextLevel(). Section folders come from the directory itself,
	 * category and component names come from "<folder>/<folder name>.lst", and narratives come
	 * from "<folder> Category.lst" placed beside the folder.
	 */
	private void walkInspectVue(NarrativeDatabaseNode parent, String inspectvuePath, NarrativeLevel level) throws Exception
		{
		File inspectvuePathFile = new File(inspectvuePath);
		String name = inspectvuePathFile.getName();
		if(level == NarrativeLevel.SECTION)
			{
			// Each line becomes a Heading on the shared database, in file order. Nested section
			// folders append their own lists to the same database, and every narrative later takes
			// entry 0.
			File headerFile = new File(inspectvuePath + File.separator + "NTypeOrder.lst");
			if(headerFile.exists() == true)
				{
				BufferedReader in = new BufferedReader(new FileReader(headerFile));
				String str;
				while((str = in.readLine()) != null)
					{
					parent.getParentDb().addHeading(new Heading(str));
					}
				in.close();
				}
			
			// list returns null when the path is not a readable directory, and then no sections
			// are added. Entry order from list is unspecified.
			String[] children = inspectvuePathFile.list();
			if(children != null)
				{
				for(String child : children)
					{
					File childFile = new File(inspectvuePath + File.separator + child);
					if(childFile.isDirectory() == true)
						{
						// These five folder names are never turned into sections.
						if(child.equals("Narratives") == false && child.equals("Problems") == false && child.equals("Realtor") == false && child.equals("Affiliations") == false && child.equals("Bitmaps") == false)
							{
							NarrativeGroup node = new NarrativeGroup(NarrativeLevel.SECTION);
							node.setName(child);
							parent.addChild(node);
							walkInspectVue(node, inspectvuePath + File.separator + child, level.getNextLevel());
							}
						}
					}
				}
			}
		else if(level == NarrativeLevel.CATEGORY)
			{
			// For example, folder "A/B" needs "A/B/B.lst". A missing file stops the whole import,
			// and since this is not an IOException, importInspectVueTemplate passes it on to its
			// caller.
			File lstFile = new File(inspectvuePath + File.separator + name + ".lst");
			if(lstFile.exists() == false)
				{
				throw(new Exception("invalid InspectVue format"));
				}
			BufferedReader in = new BufferedReader(new FileReader(lstFile));
			String str;
			while((str = in.readLine()) != null)
				{
				// lines containing "----" or "+++" are skipped
				if(str.matches(".*----.*") == true || str.matches(".*\\+\\+\\+.*") == true) continue;
				
				NarrativeGroup node = new NarrativeGroup(NarrativeLevel.CATEGORY);
				node.setName(str);
				System.out.println("MADE NEW CATEGORY -->" + str);
				parent.addChild(node);
				// The child folder path is built from the raw line, so each listed name must match
				// a subfolder name exactly.
				walkInspectVue(node, inspectvuePath + File.separator + str, level.getNextLevel());
				}
			in.close();
			}
		else if(level == NarrativeLevel.COMPONENT)
			{
			// Here a missing listing only leaves this node without children and logs the path; the
			// import goes on.
			File lstFile = new File(inspectvuePath + File.separator + name + ".lst");
			if(lstFile.exists() == false)
				{
				System.out.println("SKIPPING -->" + inspectvuePath + File.separator + name);
				return;
				}
			BufferedReader in = new BufferedReader(new FileReader(lstFile));
			String str;
			while((str = in.readLine()) != null)
				{
				if(str.matches(".*----.*") == true || str.matches(".*\\+\\+\\+.*") == true) continue;
				
				NarrativeGroup node = new NarrativeGroup(NarrativeLevel.COMPONENT);
				node.setName(str);
				System.out.println("MADE NEW COMPONENT -->" + str);
				parent.addChild(node);
				walkInspectVue(node, inspectvuePath + File.separator + str, level.getNextLevel());
				}
			in.close();
			}
		else if(level == NarrativeLevel.NARRATIVE)
			{
			// For the path "A/B", this reads "A/B Category.lst" from folder "A".
			File lstFile = new File(inspectvuePath + " Category.lst");
			if(lstFile.exists() == false)
				{
				throw(new Exception("invalid InspectVue format"));
				}
			BufferedReader in = new BufferedReader(new FileReader(lstFile));
			String str;
			while((str = in.readLine()) != null)
				{
				if(str.matches(".*----.*") == true || str.matches(".*\\+\\+\\+.*") == true) continue;
				
				// Drops the first three characters of each line, so "xy Name" becomes "Name". A
				// line shorter than three characters throws.
				String narrativename = str.substring(3);
				
				Narrative node = new Narrative();
				node.setName(narrativename);
				node.setHeading(parent.getParentDb().getHeadingsList().get(0));
				parent.addChild(node);
				
				// The body file sits next to the listing. Its lines are joined with one space
				// after each, so "a" and "b" become "a b " with a trailing space. If the file is
				// absent, the body is the narrative name.
				File bodyfile = new File(lstFile.getParent() + File.separator + narrativename + ".txt");
				if(bodyfile.exists())
					{
					StringBuffer bodyBuffer = new StringBuffer();
					BufferedReader bodyin = new BufferedReader(new FileReader(bodyfile));
					String bodystr;
					while((bodystr = bodyin.readLine()) != null)
						{
						bodyBuffer.append(bodystr + " ");
						}
					bodyin.close();
					node.setBody(bodyBuffer.toString());
					}
				else
					{
					node.setBody(narrativename);
					}
				}
			in.close();
			}
		}

	/**
	 * The order matters. The import fills NARRATIVE_DB, init fills missing report pages and
	 * creates FRAME for setTitle, and setContext uses NARRATIVE_DB. Only an IOException is caught;
	 * it is printed, nothing is registered and null is returned.
	 */
	public static Template importInspectVueTemplate(String fullpath, String name) throws Exception
		{
		if(TEMPLATES.containsKey(name) == false)
			{
			try
				{
				Template template = new Template();
				template.importInspectVueTemplateImpl(fullpath);
				template.init();
				template.NAME = name;
				template.FRAME.setTitle(name);
				template.setContext(name);
				TEMPLATES.put(name, template);
				}
			catch(IOException ex)
				{
				ex.printStackTrace();
				}
			}
		
		return(TEMPLATES.get(name));
		}
	
	/**
	 * Sets NAME before init, so the managers are keyed by the template name. On an IOException the
	 * stack trace is printed and null is returned, because the name was never registered.
	 */
	public static Template getTemplate(String name)
		{
		if(TEMPLATES.containsKey(name) == false)
			{
			try
				{
				Template template = (Template)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(Template.getFullPath(name) + ".nb");
				template.NAME = name;
				template.init();
				template.FRAME.setTitle(name);
				template.setContext(name);
				TEMPLATES.put(name, template);
				}
			catch(IOException ex)
				{
				ex.printStackTrace();
				}
			}
		
		return(TEMPLATES.get(name));
		}

	/**
	 * Deletes children depth-first, then the directory itself. Failures on individual files are
	 * ignored, and only the final delete decides the result, which is false for a path that does
	 * not exist.
	 */
	public static boolean deleteDirectory(File path) 
		{
		if(path.exists()) 
			{
			File[] files = path.listFiles();
			for(int i = 0; i < files.length; i++) 
				{
				if(files[i].isDirectory()) 
					{
					Template.deleteDirectory(files[i]);
					}
				else
					{
					files[i].delete();
					}
				}
			}

		return(path.delete());
		}

	/**
	 * If the .nb file cannot be deleted, it throws before the index folder "<search
	 * path>/<name>.idx" is touched. The result of deleting the index is ignored.
	 */
	public static void deleteTemplate(String name) throws Exception
		{
		try
			{
			String oldpath = Template.getFullPath(name) + ".nb";
			File oldpathfile = new File(oldpath);
			if(oldpathfile.delete() == false)
				{
				throw(new Exception("sorry, an error occured"));
				}
			deleteDirectory(new File(ApplicationProperties.getSearchPath() + File.separator + name + ".idx"));
			}
		catch(IOException ex)
			{
			ex.printStackTrace();
			throw(new Exception("sorry, an error occured"));
			}
		}
	
	/**
	 * Refuses an existing target. A false result from renameTo becomes a generic Exception.
	 */
	public static void renameTemplate(String name, String newname) throws Exception
		{
		try
			{
			String newpath = Template.getFullPath(newname) + ".nb";
			File newpathfile = new File(newpath);
			if(newpathfile.exists() == true)
				{
				throw(new Exception("template already exists"));
				}
			String oldpath = Template.getFullPath(name) + ".nb";
			File oldpathfile = new File(oldpath);
			if(oldpathfile.renameTo(newpathfile) == false)
				{
				throw(new Exception("sorry, an error occured"));
				}
			}
		catch(IOException ex)
			{
			ex.printStackTrace();
			throw(new Exception("sorry, an error occured"));
			}
		}
	
	/**
	 * Refuses an existing target, then copies the .nb file in 1 KB chunks. A read returning 0 or
	 * -1 ends the loop.
	 */
	public static void copyTemplate(String name, String newname) throws Exception
		{
		try
			{
			String newpath = Template.getFullPath(newname) + ".nb";
			File newpathfile = new File(newpath);
			if(newpathfile.exists() == true)
				{ 
				throw(new Exception("template already exists"));
				}
			String oldpath = Template.getFullPath(name) + ".nb";
			File oldpathfile = new File(oldpath);
			
			InputStream in = new FileInputStream(oldpathfile);
			OutputStream out = new FileOutputStream(newpathfile);

			byte[] buf = new byte[1024];
			int len;
			while((len = in.read(buf)) > 0)
				{
				out.write(buf, 0, len);
				}
			in.close();
			out.close();
			}
		catch(IOException ex)
			{
			ex.printStackTrace();
			throw(new Exception("sorry, an error occured"));
			}
		}

	/**
	 * The boolean is never read. Each bundled .imi resource is copied to a temp file, deleted at
	 * exit, because SimpleNardocDatabase.from takes a File. Narratives become the current database
	 * under the fixed key "testlib123". Any exception is only printed, so later fields may stay
	 * null.
	 */
	public Template(boolean something)
		{
		try
			{
			DB_MANAGER = NardocDatabaseManager.getInstance("template" + UNIQ);
			MANAGER = NardocManager.getInstance("template" + UNIQ);
			MANAGER.setNardocDatabaseManager(DB_MANAGER);
			UNIQ++;
			File temp = File.createTempFile("Sample Narratives", ".imi");
			temp.deleteOnExit();
			InputStream inputStream = getClass().getResourceAsStream("/com/rennelio/resource/Sample Narratives.imi");
			OutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[1024];
			int len;
			while((len = inputStream.read(buf)) > 0)
				{
				out.write(buf, 0, len);
				}
			out.close();
			inputStream.close();
			this.NARRATIVES = SimpleNardocDatabase.from(temp);
			temp = File.createTempFile("Report Pages", ".imi");
			temp.deleteOnExit();
			inputStream = getClass().getResourceAsStream("/com/rennelio/resource/Report Pages.imi");
			out = new FileOutputStream(temp);
			while((len = inputStream.read(buf)) > 0)
				{
				out.write(buf, 0, len);
				}
			out.close();
			inputStream.close();
			this.REPORT_PAGES = SimpleNardocDatabase.from(temp);
			DB_MANAGER.setCurrentDatabase(this.NARRATIVES, "testlib123");
			FRAME = new TemplateLibraryFrame(this);
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		}

	public NarrativeDatabase getNarrativeDb()
		{
		return(NARRATIVE_DB);
		}

	public NarrativeDatabase getReportPagesDb()
		{
		return(REPORT_PAGES_DB);
		}

	/**
	 * Requires NARRATIVE_DB to be non-null.
	 */
	public void setContext(String name) throws IOException
		{
		this.NARRATIVE_DB.setContext(name);
		}

	/**
	 * Replaces both databases with fresh trees. The report-pages walk passes true so that depths 1
	 * and 2 map to report node types.
	 */
	public void buildNewModel()
		{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.getTree(NardocType.NARRATIVE).getTreeComponent().getModel().getRoot();
		this.NARRATIVE_DB = new NarrativeDatabase("NARRATIVES");
		walkTree(root, this.NARRATIVE_DB, null, 0, false);
		
		root = (DefaultMutableTreeNode)this.getTree(NardocType.DOCUMENT).getTreeComponent().getModel().getRoot();
		this.REPORT_PAGES_DB = new NarrativeDatabase("REPORT PAGES");
		walkTree(root, this.REPORT_PAGES_DB, null, 0, true);
		}
	 
	/**
	 * Tree depth picks the node type: 0 is the root, 1 a section (a root group for reports), 2 a
	 * category (a ReportPage for reports), 3 a component and 4 a narrative. Narratives are leaves,
	 * and every other node takes its name and recurses one level deeper.
	 */
	private void walkTree(DefaultMutableTreeNode oldnode, NarrativeDatabase db, NarrativeDatabaseNode parent, int level, boolean reports)
		{
		NarrativeDatabaseNode newnode = null;
		switch(level)
			{
			case 0:
				newnode = new NarrativeGroup(NarrativeLevel.ROOT);
				// Only depth 0 sets the database root; parent is null there, so nothing is
				// attached.
				db.setRoot(newnode);
				break;
			case 1:
				if(reports == true)
					{
					newnode = new NarrativeGroup(NarrativeLevel.ROOT);
					}
				else
					{
					newnode = new NarrativeGroup(NarrativeLevel.SECTION);
					}
				break;
			case 2:
				if(reports == true)
					{
					newnode = new ReportPage();
					}
				else
					{
					newnode = new NarrativeGroup(NarrativeLevel.CATEGORY);
					}
				break;
			case 3:
				newnode = new NarrativeGroup(NarrativeLevel.COMPONENT);
				break;
			case 4:
				newnode = new Narrative();
				break;
			}
		if(parent != null)
			{
			parent.addChild(newnode);
			newnode.setParent(parent);
			}

		if(newnode instanceof Narrative)
			{
			// Depth-4 nodes must carry a Nardoc user object, or this cast fails.
			Nardoc nardoc = (Nardoc)oldnode.getUserObject();
			Narrative narrativenode = (Narrative)newnode;
			narrativenode.setName(nardoc.getCaption());
			narrativenode.setHeading(nardoc.getHeading());
			narrativenode.setBody(nardoc.getBody().toHTML());
			}
		else
			{
			if(oldnode.getUserObject() instanceof Category)
				{
				Category category = (Category)oldnode.getUserObject();
				String name = category.getName();
				// Keeps the last backslash-separated segment, so a category named "A\B\C" becomes
				// "C".
				String[] names = name.split("\\\\");
				name = names[names.length - 1];
				newnode.setName(name);
				}
			else
				{
				newnode.setName(oldnode.getUserObject().toString());
				}
			Enumeration enumumeration = oldnode.children();
			int nextlevel = level + 1;
			while(enumumeration.hasMoreElements())
				{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)enumumeration.nextElement();
				walkTree(child, db, newnode, nextlevel, reports);
				}
			}
		}
	 
	public String getName() { return(this.NAME); }
	 
	/**
	 * Brings the frame to the front only when showing it; does nothing if no frame exists.
	 */
	public void setVisible(boolean how)
		{
		if(FRAME != null)
			{
			FRAME.setVisible(how);
			if(how == true) FRAME.toFront();
			}
		}
	 
	/**
	 * Loads "narratives.xml.gz" and "pages.xml.gz" from the folder given by getFullPath and keys
	 * the managers by name. It does not add itself to the registry, and errors are only printed.
	 */
	public Template(String name)
		{
		this.NAME = name;
		try
			{
			String path = this.getFullPath();
			File file = new File(path + File.separator + "narratives.xml.gz");
			this.NARRATIVES = SimpleNardocDatabase.from(file);
			file = new File(path + File.separator + "pages.xml.gz");
			this.REPORT_PAGES = SimpleNardocDatabase.from(file);
			DB_MANAGER = NardocDatabaseManager.getInstance(this.NAME);
			MANAGER = NardocManager.getInstance(this.NAME);
			MANAGER.setNardocDatabaseManager(DB_MANAGER);
			DB_MANAGER.setCurrentDatabase(this.NARRATIVES, this.NAME);
			FRAME = new TemplateLibraryFrame(this);
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		}
	
	/**
	 * Master is skipped. Writing Master's pages to a temp .nb file and reading them back gives
	 * this template its own object. If Master cannot load, the exception is printed and
	 * REPORT_PAGES_DB stays null.
	 */
	public void updateReportPagesFromMaster()
		{
		try
			{
			if("Master".equals(this.NAME)) return;
			Template defaultTemplate = Template.getTemplate("Master");
			File temp = File.createTempFile("reportpages", ".nb");
			temp.deleteOnExit();
			NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(defaultTemplate.getReportPagesDb(), temp.getAbsolutePath());
			this.REPORT_PAGES_DB = (NarrativeDatabase)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(temp.getAbsolutePath());
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		}
	 
	/**
	 * Missing report pages are filled first, then the managers are bound to NAME with NARRATIVES
	 * as current. Each call creates a new frame.
	 */
	public void init()
		{
		if(this.getReportPagesDb() == null)
			this.updateReportPagesFromMaster();

		DB_MANAGER = NardocDatabaseManager.getInstance(this.NAME);
		MANAGER = NardocManager.getInstance(this.NAME);
		MANAGER.setNardocDatabaseManager(DB_MANAGER);
		DB_MANAGER.setCurrentDatabase(this.NARRATIVES, this.NAME);
		FRAME = new TemplateLibraryFrame(this);
		}
	 
	/**
	 * MANAGER must already be set by a constructor or by init.
	 */
	public void setMetaInspection(MetaInspection inspection)
		{
		this.META_INSPECTION = inspection;
		MANAGER.setMetaInspection(this.META_INSPECTION);
		}
	 
	public void reallyClosing()
		{
		FRAME.reallyClosing();
		}

	public MetaInspection getMetaInspection() { return(this.META_INSPECTION); }

	public void setTree(NewJNardocTree tree, NardocType type)
		{
		TREE.put(type, tree);
		}

	public void setNarrativeTree(JTree tree)
		{
		this.NARRATIVE_TREE = tree;
		}
	
	public JTree getNarrativeTree()
		{
		return(this.NARRATIVE_TREE);
		}

	public NewJNardocTree getTree(NardocType type) { return(TREE.get(type)); }

	public NardocDatabaseManager getNardocDatabaseManager() { return(this.DB_MANAGER); }

	public NardocManager getNardocManager() { return(this.MANAGER); }

	/**
	 * A current database of type NARRATIVE returns NARRATIVES; any other type returns
	 * REPORT_PAGES.
	 */
	public SimpleNardocDatabase getCurrentDatabase()
		{
		if(DB_MANAGER.getCurrentDatabase().getDatabaseType() == NardocType.NARRATIVE)
			{
			return(getNarratives());
			}
		return(getReportPages());
		}

	public SimpleNardocDatabase getNarratives() { return(this.NARRATIVES); }

	public SimpleNardocDatabase getReportPages() { return(this.REPORT_PAGES); }
	 
	/**
	 * Creates the templates folder if it is missing, as a side effect. Returns the path without an
	 * extension, and callers append ".nb".
	 */
	public static String getFullPath(String name)
		{
		String path = ApplicationProperties.getTemplatesPath() + File.separator + name;
		try
			{
			File dir = new File(ApplicationProperties.getTemplatesPath());
			if(dir.exists() == false)
				{
				dir.mkdirs();
				}
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}

		return(path);
		}
	 
	/**
	 * Same as the static version, using this template's NAME.
	 */
	public String getFullPath()
		{
		String path = ApplicationProperties.getTemplatesPath() + File.separator + this.NAME;
		try
			{
			File dir = new File(ApplicationProperties.getTemplatesPath());
			if(dir.exists() == false)
				{
				dir.mkdirs();
				}
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}

		return(path);
		}

	public synchronized void save()
		{
		// writes at most once every five seconds
		boolean save = false;
		// For example, a write happens at 0 s, a call at 3 s is skipped and a call at 6 s writes
		// again. The timestamp is updated before writing, so a failed write still starts a new
		// window.
		if(this.lastSaveDate == null)
			{
			this.lastSaveDate = new Date();
			save = true;
			}
		else
			{
			long lastSaveTime = this.lastSaveDate.getTime();
			long now = new Date().getTime();
			if(now - lastSaveTime > 5000)
				{
				this.lastSaveDate = new Date();
				save = true;
				}
			}
		String path = this.getFullPath();
		if(save == true)
			{
			try
				{
				// Writes to getFullPath() with no extension added.
				NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(this, path);
				this.setSavedState(true);
				}
			catch(IOException e)
				{
				System.err.println("error: could not create nobject file");
				e.printStackTrace();
				}
			}
		// Runs on every call, including throttled ones.
		this.FRAME.reallyClosing();
		}
	 
	/**
	 * Returns null for any language.
	 */
	public String map(String language) { return(null); }

	/**
	 * Scalar names must match those read in unmutamorph. A null NARRATIVE_DB is omitted, and
	 * missing report pages are copied from Master into this object before writing.
	 */
	public void mutamorph(Nobject nobject)
		{
		if(this.NARRATIVE_DB != null) nobject.addScalar("NARRATIVE_DB", this.NARRATIVE_DB);
		if(this.REPORT_PAGES_DB == null)
			{
			try
				{
				Template defaultTemplate = Template.getTemplate("Master");
				File temp = File.createTempFile("reportpages", ".nb");
				temp.deleteOnExit();
				NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(defaultTemplate.getReportPagesDb(), temp.getAbsolutePath());
				this.REPORT_PAGES_DB = (NarrativeDatabase)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(temp.getAbsolutePath());
				}
			catch(Exception e)
				{
				e.printStackTrace();
				}
			}
		if(this.REPORT_PAGES_DB != null) nobject.addScalar("REPORT_PAGES_DB", this.REPORT_PAGES_DB);
		}

	/**
	 * Absent scalars leave the fields unchanged, and any failure is only printed.
	 */
	public void unmutamorph(Nobject nobject)
		{
		try
			{
			Data data = nobject.getScalarByName("NARRATIVE_DB");
			if(data != null) this.NARRATIVE_DB = (NarrativeDatabase)data.resolveReference();
			data = nobject.getScalarByName("REPORT_PAGES_DB");
			if(data != null) this.REPORT_PAGES_DB = (NarrativeDatabase)data.resolveReference();
			}
		catch(Exception e) { e.printStackTrace(); }
		}
	}
