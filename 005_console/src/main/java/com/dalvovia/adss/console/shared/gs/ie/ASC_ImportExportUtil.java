/*
 * Moves configuration between an XML document and the console database in both directions. On
 * import, a JDOM Document is pruned by module, sub-module, licence and record selection, then
 * parsed into ModuleProperties objects that hold either TableProperties or SubModuleProperties.
 * importData then writes them through ASC_ConsoleDAO in one transaction. On export,
 * resolveReferences collects the selected tables and record IDs and lets the recursive
 * getReferenceTableNames follow referenceTables/referenceId links. It then marks modules,
 * sub-modules, tables and records with a delete attribute of TRUE or FALSE, which the removal
 * methods later act on. Records travel as strings whose fields are joined by "~&~", selections
 * arrive as "table_recordId" strings, and instance fields carry state between calls, so setMessage
 * must come before a database-checked removeRecordsFromTable.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.console.shared.gs.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.license.ASC_EvaluationCountManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * 
 * The Class <code>ASC_ImportExportUtil</code> contains 
 * the methods for the functionality of the XML files 
 * importing and exporting.
 *
 */
public class ASC_ImportExportUtil{

	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	/**
	 * Accumulates, during export, the selected tables and record IDs plus the comma-joined
	 * reference tables, reference columns and reference IDs found by getReferenceTableNames;
	 * resolveReferences replaces it with a fresh object on each call.
	 */
	ASC_ExportReferencesVO obj_exportReferencesVO=new ASC_ExportReferencesVO(); 
	/**
	 * Holds the form passed to the latest resolveReferences call.
	 */
	ASC_ManageImportExportForm obj_imporExportActionForm = new ASC_ManageImportExportForm();

	/**
	 * Maps a table name to "FALSE" while it still has to be walked for references and to "TRUE"
	 * once getReferenceTableNames has processed it; a table with no entry is never walked.
	 */
	Hashtable<String, String> ht_visitedTables = new Hashtable<String, String>();
	/**
	 * Loaded at the start of importData and read only by showErrorLog, to turn module and
	 * sub-module IDs into display names.
	 */
	Properties m_objProperties = null;
	/**
	 * Shared with the caller for interactive imports: deleteRecordsFromParentTable writes the
	 * clashing record ID into it and calls wait() on it until another thread supplies a choice, so
	 * it must be set through setMessage before removeRecordsFromTable runs with the database
	 * check.
	 */
	ASC_ImportMessageVO m_objMessage;
	/**
	 * Stays null until removeRecordsFromTable runs with the database check, which replaces it with
	 * a new list of one ASC_ImportSummaryVO per processed parent table.
	 */
	ArrayList m_summaryList = null;

	/**
	 * This method performs the below mentioned functionality.<br>
	 * i) Gets the XML file data by calling the method from 
	 * implementation of interface <code>ASC_ConfigImporter</code>.<br>
	 * ii) Parses the XML data and inserts into the database.
	 * 
	 * @param obj_configImporter an object of any implementation
	 * of interface <code>ASC_ConfigImporter</code>.
	 * @throws Exception
	 */
	public void importData(ASC_ConfigImporter obj_configImporter) throws Exception {
		// Loaded before anything can fail, so showErrorLog has a property source to resolve IDs
		// from.
		m_objProperties = ASC_Util.getResourceBundle("access_control", null);
		String str_importXml = obj_configImporter.getXml().trim();
		// A doubly escaped document is unescaped one level. For example, "&amp;amp;" becomes
		// "&amp;", which the parser then reads as "&".
		if(str_importXml.contains("&amp;amp;")){
			str_importXml = str_importXml.replaceAll("&amp;", "&");
		}
		// The string overload is used with no file; a malformed document throws here, before any
		// connection is opened.
		ArrayList list_records = parseDataXML(str_importXml,null);
		// The pointer is filled in by insertXmlDataToDb and the DAO as they go, so after a failure
		// it names the module, sub-module, table and record being written; showErrorLog logs these
		// before the exception is rethrown unchanged.
		RecordProcessingPointer obj_recordProcessingPointer = null;
		try{
			obj_recordProcessingPointer = new RecordProcessingPointer();			
			insertXmlDataToDb(list_records, obj_recordProcessingPointer);
		}catch(Exception ex){
			if (obj_recordProcessingPointer != null)
				showErrorLog(obj_recordProcessingPointer);
			throw ex;
		}
		// Reached only when the insert transaction committed; it stores the DB_UPGRADE_PERFORMED
		// setting with IMPORT_CONFIGURATION as its value, then clears and closes the DAO session
		// it opened.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		obj_consoleDAO.insertGlobalSetting("DB_UPGRADE_PERFORMED", "IMPORT_CONFIGURATION");
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
	}

	/**
	 * This method removes the attribute 'delete'
	 * from all the nodes of passed <code>Document</code>.
	 * 
	 * @param a_docXML <br>
	 * A valid <code>Document</code> object containing the
	 * data to be removed attribute from.
	 * 
	 * @return a <code>Document</code> object.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public Document removeDeleteAttribute(Document a_docXML) throws Exception
	{
		// The caller must pass a document; the walk starts from its root without any further
		// check.
		Document doc=null;
		if(a_docXML!= null)
		{
			doc= a_docXML;
		}
		// Walks the root, each module, then each module child. A child named Table is a table
		// whose record elements are stripped; any other child is taken as a sub-module whose
		// children are tables. Only module, sub-module, table and record elements lose the
		// attribute; elements such as columns or id keep theirs.
		Element root = doc.getRootElement();
		List rootChilds = root.getChildren();
		Element moduleNode, tableNode, tableChildNode, recordNode;
		List moduleChilds, subModuleChilds, tableChilds, recordsNodeChilds;
		Iterator moduleChildsItr;
		Iterator rootChildsItr = rootChilds.iterator();
		Iterator subModuleChildsItr;
		Iterator tableChildsItr;
		Iterator recordsNodeChildsItr;
		while (rootChildsItr.hasNext())
		{
			moduleNode = (Element) rootChildsItr.next();
			moduleNode.removeAttribute("delete");

			moduleChilds = moduleNode.getChildren();
			moduleChildsItr = moduleChilds.iterator();

			while(moduleChildsItr.hasNext())
			{
				// The same variable first holds the module child and is reassigned by the inner
				// loop; the outer loop still works because it advances through its own iterator.
				tableChildNode = (Element) moduleChildsItr.next();
				tableChildNode.removeAttribute("delete");

				if(tableChildNode.getName().equalsIgnoreCase("Table"))
				{
					tableChilds = tableChildNode.getChildren();
					tableChildsItr = tableChilds.iterator();

					while(tableChildsItr.hasNext())
					{
						tableChildNode = (Element) tableChildsItr.next();

						if(tableChildNode.getName().equalsIgnoreCase("records"))
						{
							recordsNodeChilds = tableChildNode.getChildren();
							recordsNodeChildsItr = recordsNodeChilds.iterator();

							while(recordsNodeChildsItr.hasNext())
							{
								recordNode = (Element) recordsNodeChildsItr.next();
								recordNode.removeAttribute("delete");
							}
						}
					}
				}
				else
				{
					// A sub-module's children are all treated as tables, whatever their element
					// name.
					subModuleChilds = tableChildNode.getChildren();
					subModuleChildsItr = subModuleChilds.iterator();

					while(subModuleChildsItr.hasNext())
					{
						tableNode = (Element) subModuleChildsItr.next();
						tableNode.removeAttribute("delete");

						tableChilds = tableNode.getChildren();
						tableChildsItr = tableChilds.iterator();

						while(tableChildsItr.hasNext())
						{
							tableChildNode = (Element) tableChildsItr.next();

							if(tableChildNode.getName().equalsIgnoreCase("records"))
							{
								recordsNodeChilds = tableChildNode.getChildren();
								recordsNodeChildsItr = recordsNodeChilds.iterator();

								while(recordsNodeChildsItr.hasNext())
								{
									recordNode = (Element) recordsNodeChildsItr.next();
									recordNode.removeAttribute("delete");
								}
							}
						}
					}
				}

			}
		}
		// The same object that was passed in, changed in place.
		return doc;
	}

	/**
	 * This method inserts the data in DB within a single
	 * transaction. The transaction is rolled back if any
	 * error occurs. High availability settings are skipped.
	 * 
	 * @param a_listRecords a <code>ArrayList</code> object of records to be inserted into DB.<br>
	 * 
	 * @param a_objrecordProcessingPointer <br>
	 * a <code>RecordProcessingPointer</code> object of record currently processing.
	 * <br>This is a utility object just to track the migration processes.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public void insertXmlDataToDb(ArrayList a_listRecords, RecordProcessingPointer a_objrecordProcessingPointer) throws Exception 
	{
		ModuleProperties obj_moduleProperties = null;
		SubModuleProperties obj_subModuleProperties = null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		Connection obj_conn = null;

		try{
			// All inserts share one JDBC connection taken from the DAO's session; with auto-commit
			// off, rows from every module become visible together at the commit below or not at
			// all.
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
			obj_conn = obj_consoleDAO.getSession().connection();
			obj_conn.setAutoCommit(false);
			for (int i = 0; i < a_listRecords.size(); i++){
				obj_moduleProperties = (ModuleProperties)a_listRecords.get(i);
				// The pointer is updated before each insert so that, on failure, it still names
				// the module being written.
				a_objrecordProcessingPointer.setModuleId(obj_moduleProperties.getModuleId());

				// parseDataDocument only adds modules with at least one child, so the first
				// element exists; its type tells whether the module holds tables directly or holds
				// sub-modules, and the later entries are of the same kind.
				if(obj_moduleProperties.getSubModuleTableList().get(0) instanceof TableProperties)
				{
					// "N/A" is stored as the sub-module so showErrorLog prints it as it stands
					// instead of looking it up.
					a_objrecordProcessingPointer.setSubModuleId("N/A");
					
					// Relying-party records are rewritten against the current licence before
					// insertion, which may also drop child tables from the list being inserted.
					if(obj_moduleProperties.getModuleId().equals("ADSS.Module.RELYING_PARTIES"))
						adjustRelyingPartiesDataAccordingToLic(obj_moduleProperties.getSubModuleTableList());
					
					obj_consoleDAO.insertRecords(obj_moduleProperties.getSubModuleTableList(), obj_conn, a_objrecordProcessingPointer);
				}
				else
				{
					for(int j = 0; j < obj_moduleProperties.getSubModuleTableList().size(); j++){
						obj_subModuleProperties = (SubModuleProperties)obj_moduleProperties.getSubModuleTableList().get(j);
						a_objrecordProcessingPointer.setSubModuleId(obj_subModuleProperties.getSubModuleName());
						// The high availability sub-module is matched ignoring case and never
						// written, so an import leaves those settings as they were.
						if (obj_subModuleProperties.getSubModuleName().equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.HA"))
							m_objLogger.logDebug("Skipping high availability settings");
						else
							obj_consoleDAO.insertRecords(obj_subModuleProperties.getTableList(), obj_conn, a_objrecordProcessingPointer);
					} 
				}
			}
			obj_conn.commit();
		} catch (Exception ex)
		{
			// The original exception is rethrown after a rollback attempt; a failure of the
			// rollback itself is only logged, so the caller sees the first error.
			m_objLogger.logException("Error occur during import", ex);
			try {
				if (obj_conn != null)
					obj_conn.rollback();
			} catch (SQLException sqex) {
				m_objLogger.logException("Error occur during transaction roll back", sqex);
			}
			throw ex;
		} finally {
			// Runs after commit or rollback alike.
			if (obj_consoleDAO != null)
				obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
	}

	/**
	 * Creates a non-validating builder that does not resolve
	 * external entities.
	 * 
	 * @return a <code>SAXBuilder</code> object.
	 */
	private static SAXBuilder createBuilder()
	{
		// false turns DTD validation off.
		SAXBuilder builder = new SAXBuilder(false);
		// These two SAX features stop the parser from reading external general and parameter
		// entities, so a document can't pull in content from files or URLs while it is parsed.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}

	/**
	 * This method parses the XML data and converts it into 
	 * ArrayList of object hierarchy.
	 * 
	 * @param a_strXml :
	 * input as <code>Document</code>. <br>
	 * The <code>Document</code> containing the data to
	 * be imported.<br>
	 * <i>OR</i><br>
	 * @param a_file  :
	 * input as file. <br>
	 * A valid <code>File</code> object of the XML file containing
	 * the data to be imported.
	 * 
	 * @return an array list of module properties
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public ArrayList parseDataXML(Document a_strXml, File a_file) throws Exception {
		Document doc = null;
		// A supplied Document is used as given; the file is opened only when no document is
		// passed.
		if(a_strXml!= null)
		{
			doc = a_strXml;
		}
		else
		{
			SAXBuilder builder = createBuilder();
			InputStream obj_inputStream = new FileInputStream(a_file);
			// The stream is closed in finally whether or not parsing succeeds.
			try {
				doc = builder.build(obj_inputStream);
			} finally {
				obj_inputStream.close();
			}
		}
		return parseDataDocument(doc);
	}
	/**
	 * Same contract as the Document overload, except that a non-null string is parsed as XML text
	 * with the restricted builder.
	 */
	public ArrayList parseDataXML(String a_strXml, File a_file) throws Exception {
		SAXBuilder builder = createBuilder();
		Document doc = null;
		if(a_strXml!= null)
		{
			doc = builder.build(new StringReader(a_strXml));
		}
		else
		{
			InputStream obj_inputStream = new FileInputStream(a_file);
			try {
				doc = builder.build(obj_inputStream);
			} finally {
				obj_inputStream.close();
			}
		}
		return parseDataDocument(doc);
	}

	/**
	 * Turns each child of the root into a ModuleProperties whose ID is the child's name attribute.
	 * The first child of a module decides its shape: if it is named Table, ignoring case, every
	 * child is read as a table; otherwise every child is read as a sub-module. For example, a
	 * module holding two Table elements yields one ModuleProperties whose list has two
	 * TableProperties. Modules with no children are left out of the result.
	 */
	private ArrayList parseDataDocument(Document a_objDoc)
	{
		ArrayList list_records = new ArrayList();

		Element root = a_objDoc.getRootElement();
		List rootChilds = root.getChildren();
		Element moduleNode;
		Iterator rootChildsItr = rootChilds.iterator();
		ModuleProperties obj_moduleProperties=null;
		ArrayList list_table = null;
		ArrayList list_subModule = null;
		List moduleChilds;
		Element moduleChildNode;
		Iterator moduleChildsItr;
		while (rootChildsItr.hasNext())
		{
			moduleNode = (Element) rootChildsItr.next();

			moduleChilds = moduleNode.getChildren();
			moduleChildsItr = moduleChilds.iterator();

			if(moduleChildsItr.hasNext())
			{

				obj_moduleProperties = new ModuleProperties();
				moduleChildNode = (Element) moduleChildsItr.next();

				// Siblings after the first are not checked, so a module is read entirely in the
				// shape of its first child.
				if(moduleChildNode.getName().equalsIgnoreCase("Table"))
				{				
					obj_moduleProperties.setModuleId(moduleNode.getAttributeValue("name"));
					list_table = new ArrayList();
					list_table.add(processTableNodeForDataXml(moduleChildNode));

					while(moduleChildsItr.hasNext())
					{
						moduleChildNode = (Element) moduleChildsItr.next();
						list_table.add(processTableNodeForDataXml(moduleChildNode));
					}
					obj_moduleProperties.setSubModuleTableList(list_table);					
				}
				else
				{
					obj_moduleProperties.setModuleId(moduleNode.getAttributeValue("name"));
					list_subModule = new ArrayList();
					list_subModule.add(processSubModuleNodeForDataXML(moduleChildNode));

					while(moduleChildsItr.hasNext())
					{
						moduleChildNode = (Element) moduleChildsItr.next();
						list_subModule.add(processSubModuleNodeForDataXML(moduleChildNode));
					}	

					obj_moduleProperties.setSubModuleTableList(list_subModule);
				}				
				list_records.add(obj_moduleProperties);
			}
		}
		return list_records;
	}

	/**
	 * Every child of the sub-module is read as a table, and the sub-module's name attribute
	 * becomes its name.
	 */
	private SubModuleProperties processSubModuleNodeForDataXML(Element a_node)
	{
		SubModuleProperties obj_subModuleProperties = new SubModuleProperties();
		ArrayList list_tables = new ArrayList();

		List subModuleChilds = a_node.getChildren();
		Iterator subModuleChildsItr = subModuleChilds.iterator();

		Element tableNode;

		while (subModuleChildsItr.hasNext())
		{
			tableNode = (Element) subModuleChildsItr.next();
			list_tables.add(processTableNodeForDataXml(tableNode));
		}

		obj_subModuleProperties.setSubModuleName(a_node.getAttributeValue("name"));
		obj_subModuleProperties.setTableList(list_tables);

		return obj_subModuleProperties;
	}

	/**
	 * Copies the name, action and type attributes and then the trimmed text of known child
	 * elements, matched ignoring case; unknown children are skipped, and an absent element leaves
	 * its property unset.
	 */
	private TableProperties processTableNodeForDataXml(Element a_node)
	{
		// One list serves the whole table, so records from more than one records element would all
		// end up in it.
		ArrayList list_records = new ArrayList();
		TableProperties obj_tableProperties = new TableProperties();

		obj_tableProperties.setName(a_node.getAttributeValue("name"));
		obj_tableProperties.setAction(a_node.getAttributeValue("action"));
		obj_tableProperties.setType(a_node.getAttributeValue("type"));

		List tableChilds = a_node.getChildren();
		Iterator tableChildsItr = tableChilds.iterator();

		Element tableNode, recordNode;
		List recordsNodeChilds;
		Iterator recordsNodeChildsItr;

		while (tableChildsItr.hasNext())
		{
			tableNode = (Element) tableChildsItr.next();

			if(tableNode.getName().equalsIgnoreCase("columns"))
			{
				obj_tableProperties.setColumnNames(tableNode.getTextTrim());
			}
			else if(tableNode.getName().equalsIgnoreCase("columnsTypes"))
			{
				obj_tableProperties.setColumnTypes(tableNode.getTextTrim());
			}
			else if(tableNode.getName().equalsIgnoreCase("id"))
			{
				obj_tableProperties.setIdColumns(tableNode.getTextTrim());
			}
			else if(tableNode.getName().equalsIgnoreCase("childTables"))
			{
				obj_tableProperties.setChildTables(tableNode.getTextTrim());
			}else if(tableNode.getName().equalsIgnoreCase("fkId"))
			{
				obj_tableProperties.setFkIds(tableNode.getTextTrim());
			}
			else if(tableNode.getName().equalsIgnoreCase("referenceTables"))
			{
				obj_tableProperties.setReferenceTables(tableNode.getTextTrim());
			}
			else if(tableNode.getName().equalsIgnoreCase("referenceId"))
			{
				obj_tableProperties.setReferenceId(tableNode.getTextTrim());
			}
			else if(tableNode.getName().equalsIgnoreCase("records"))
			{
				recordsNodeChilds = tableNode.getChildren();
				recordsNodeChildsItr = recordsNodeChilds.iterator();

				while(recordsNodeChildsItr.hasNext())
				{
					recordNode = (Element) recordsNodeChildsItr.next();
					
					// Any value of updateOnInsert, even FALSE, adds the marker. For example a
					// record "7~&~name" with the attribute becomes "7~&~name~%%~updateOnInsert",
					// which adjustRelyingPartiesDataAccordingToLic splits on "~%%~" to keep the
					// marker out of its column edits.
					if(recordNode.getAttributeValue("updateOnInsert") != null)
						list_records.add(recordNode.getTextTrim()+"~%%~updateOnInsert");
					else
						list_records.add(recordNode.getTextTrim());
				}

				obj_tableProperties.setRecords(list_records);
			}
			else if(tableNode.getName().equalsIgnoreCase("labelColumn"))
			{
				obj_tableProperties.setLabelColumn(tableNode.getTextTrim());
			}
		}
		return obj_tableProperties;
	}

	/**
	 * The method removes module nodes from a Xml document
	 * which are not present in the given module IDs and
	 * are marked for deletion.
	 * 
	 * @param a_docXml <br>
	 * a <code>Document</code> of Xml data.
	 * 
	 * @param a_file <br>
	 * <i>OR</i><br>
	 * a <code>File</code> object containing Xml data.
	 * @param a_arrModules <br>
	 * an array of string module IDs.
	 * 
	 * @return the <code>Document</code> without the removed modules.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public Document removeModuleNodes(Document a_docXml, File a_file, String[] a_arrModules)throws Exception {
		Document doc = null;
		Element root, moduleNode;
		Iterator rootChildsItr;
		List rootChilds;
		SAXBuilder builder = createBuilder();
		// A supplied document is used as given; the file is parsed only when the document is null.
		if (a_docXml != null)
			doc = a_docXml;
		else
		{
			InputStream obj_inputStream = new FileInputStream(a_file);
			try {
				doc = builder.build(new InputSource(obj_inputStream));
			} finally {
				obj_inputStream.close();
			}
		}
		root = doc.getRootElement();
		// Only root children named exactly Module are examined; other root children stay.
		rootChilds = root.getChildren("Module");
		rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext()) {
			moduleNode = (Element) rootChildsItr.next();
			// A module is removed only when both hold: its name is not in a_arrModules and its
			// delete attribute is exactly TRUE. Every module not in the list must carry a delete
			// attribute, since its value is compared directly; modules in the list are kept
			// without reading it.
			if (!isModulePresent(moduleNode.getAttributeValue("name"), a_arrModules) && (moduleNode.getAttributeValue("delete").equals(
					"TRUE")))
			{
				// Removing through the iterator of JDOM's live child list detaches the module from
				// the document itself.
				rootChildsItr.remove();
			}
		}
		return doc;
	}
	
	/**
	 * The method removes sub-module nodes from a Xml document
	 * which are not present in the given sub-module IDs and
	 * are marked for deletion.
	 * 
	 * @param a_docXml <br>
	 * a <code>Document</code> of Xml data.
	 * <br>
	 * @param a_arrSubModules <br>
	 * an array of string sub-module IDs.
	 * 
	 * @return the <code>Document</code> without the removed sub-modules.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public Document removeSubModuleNodes(Document a_docXml, String[] a_arrSubModules)throws Exception {
		// The given document is changed in place and returned.
		Document doc = a_docXml;
		Element root, moduleNode, SubModuleNode;
		Iterator rootChildsItr, moduleChildsItr;
		List rootChilds, moduleChilds; 
		
		root = doc.getRootElement();
		rootChilds = root.getChildren("Module");
		rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext()) {
			moduleNode = (Element) rootChildsItr.next();
			moduleChilds = moduleNode.getChildren("SubModule");
			moduleChildsItr = moduleChilds.iterator();
			while (moduleChildsItr.hasNext()) {
				SubModuleNode = (Element) moduleChildsItr.next();
				// A null array keeps every sub-module. Otherwise a sub-module goes only when its
				// name is absent from the array and its delete attribute is exactly TRUE, so
				// sub-modules not in the array must carry that attribute.
				if((a_arrSubModules != null) && 
						(!isSubModulePresent(SubModuleNode.getAttributeValue("name"), a_arrSubModules)) && 
						(SubModuleNode.getAttributeValue("delete").equals(
					"TRUE")))
				{
					moduleChildsItr.remove();
				}
			}
		}
		return doc;
	}
	
	/**
	 * The method removes module node from a Xml document
	 * if that module is not licensed.
	 * 
	 * @param a_strXml <br>
	 * a <code>Document</code> of Xml data.
	 * 
	 * @param a_file <br>
	 * <i>OR</i><br>
	 * a <code>File</code> object containing Xml data.
	 * 
	 * @return the <code>Document</code> without the modules which
	 * are not licensed.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public Document removeNotLicModuleNodes(Document a_strXml, File a_file)
			throws Exception
	{
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();
		Document doc = null;
		InputStream obj_inputStream = null;		
		Element root, moduleNode;
		Iterator rootChildsItr;
		List rootChilds;
		String str_moduleId;

		// The stream is opened only for the file case and closed in finally, whether or not
		// parsing succeeds.
		try{
			if(a_strXml!= null)
			{
				doc= a_strXml;
			}
			else
			{
				SAXBuilder builder = createBuilder();
				obj_inputStream = new FileInputStream(a_file);
				doc = builder.build(obj_inputStream);
			}			
		}catch(Exception ex){
			throw ex;
		}finally
		{
			if(obj_inputStream != null)
				obj_inputStream.close();
		}

		root = doc.getRootElement();
		rootChilds = root.getChildren("Module");
		rootChildsItr = rootChilds.iterator();

		while (rootChildsItr.hasNext()) {
			moduleNode = (Element) rootChildsItr.next();
			str_moduleId = moduleNode.getAttributeValue("name");

			// The system passwords module is kept whatever the licence says; any other module is
			// dropped when isModuleEnable reports it disabled.
			if(!str_moduleId.equalsIgnoreCase("ADSS.Module.SYSTEM_PASSWORDS"))
			{
				if (!isModuleEnable(obj_moduleList, str_moduleId)){
					rootChildsItr.remove();
				}
			}
		}
		return doc;
	}

	/**
	 * The method removes sub-module node from a Xml document
	 * if that sub-module is not licensed.
	 * 
	 * @param a_strXml <br>
	 * a <code>Document</code> of Xml data.
	 * 
	 * @return the <code>Document</code> without the sub-modules which
	 * are not licensed.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */	
	public Document removeNotLicSubModuleNodes(Document a_strXml) throws Exception
	{
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();
		Document doc = a_strXml;
		Element root, moduleNode, SubModuleNode;
		Iterator rootChildsItr, moduleChildsItr;
		List rootChilds, moduleChilds; 
		String str_subModuleId = null;
		String str_moduleId = null;
		String str_licModuleId = null;
		String str_licSubModuleId = null;

		root = doc.getRootElement();
		rootChilds = root.getChildren("Module");
		rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext()) 
		{
			moduleNode = (Element) rootChildsItr.next();
			moduleChilds = moduleNode.getChildren("SubModule");
			moduleChildsItr = moduleChilds.iterator();
			str_moduleId = moduleNode.getAttributeValue("name");
			
			while (moduleChildsItr.hasNext()) 
			{
				SubModuleNode = (Element) moduleChildsItr.next();
				str_subModuleId = SubModuleNode.getAttributeValue("name");
				
				// Authorisation profiles are licensed under the signing service, so their licence
				// module is looked up under that ID instead of the enclosing module's.
				if(str_subModuleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES"))
					str_moduleId = "ADSS.Module.SIGNING_SERVICE";
				
				str_licModuleId = obj_moduleList.getLicenseModuleId(str_moduleId);
				// Sub-modules that getLicenseSubModuleId doesn't map give null and are kept;
				// mapped ones are removed when the licensing manager reports them disabled.
				str_licSubModuleId = getLicenseSubModuleId(str_subModuleId);
				
				if((str_licSubModuleId != null) && (!ASC_LicensingManager.isSubModuleEnabled(str_licModuleId, str_licSubModuleId)))
				{
					moduleChildsItr.remove();
				}
			}
		}
		return doc;
	}

	/**
	 * Modules flagged as default by ASC_ModuleList count as enabled; others are looked up under
	 * their licence module ID and are enabled only if the licensing manager says so.
	 */
	private boolean isModuleEnable(ASC_ModuleList a_objModuleList, String a_strModuleId)
	{
		boolean bln_retVal = true;
		String str_licModuleId = a_objModuleList.getLicenseModuleId(a_strModuleId);

		if(!ASC_ModuleList.isDefaultModule(a_strModuleId)){

			if(!ASC_LicensingManager.isModuleEnabled(str_licModuleId))
				return false;
		}
		return bln_retVal;
	}	

	/**
	 * This method finds the records to be deleted
	 * and removes those from the document.
	 * 
	 * @param a_docXml <br>
	 * a <code>Document</code> of Xml data.
	 * 
	 * @param a_arrRecords <br>
	 * an array of string of selected records.
	 * @param a_bCheckRecordInDb <br>
	 * a <code>boolean</code> value either to check
	 * records existence.
	 * 
	 * @return <code>Document</code> containing only
	 * selected records.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public Document removeRecordsFromTable(Document a_docXml, String[] a_arrRecords, boolean a_bCheckRecordInDb) throws Exception 
	{
		// Serves two modes. Without the database check it drops unselected records marked
		// delete=TRUE. With it, it compares each parent record with the database, asks for or
		// applies the user's skip/update choice, enforces the remaining licence count and fills
		// m_summaryList. Parent tables must come before their child tables in each module, because
		// a child table uses the foreign-key map returned by the most recent parent.
		Hashtable hash_tabFkIds = null;
		Document doc = a_docXml;
		Connection obj_connection = null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();

		// The connection and a fresh summary list exist only in check mode; otherwise the DAO and
		// connection stay null and are passed on as such.
		if (a_bCheckRecordInDb){
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
			obj_connection=obj_consoleDAO.getSession().connection();
			m_summaryList = new ArrayList<ASC_ImportSummaryVO>();
		}
		
		try{
			Element root = doc.getRootElement();
			List rootChilds = root.getChildren("Module");
			Iterator rootChildsItr = rootChilds.iterator();
			Element moduleNode, subModuleNode, tableNode;
			List moduleChilds, subModuleChilds;
			Iterator moduleChildsItr, subModuleChildsItr;

			while (rootChildsItr.hasNext())
			{
				moduleNode = (Element) rootChildsItr.next();
				// Modules with direct Table children take this branch; modules without any go to
				// the sub-module branch.
				moduleChilds = moduleNode.getChildren("Table");
				moduleChildsItr = moduleChilds.iterator();

				if(moduleChildsItr.hasNext())
				{
					while(moduleChildsItr.hasNext())
					{
						tableNode = (Element) moduleChildsItr.next();
						// Every table must have a type attribute; parent is matched ignoring case
						// and any other value is handled as a child table.
						if(tableNode.getAttributeValue("type").equalsIgnoreCase("parent")){
								
							// Gives the waiting UI the module, with "N/A" as sub-module, before
							// any duplicate record is reported.
							if(m_objMessage != null)
							{
								m_objMessage.setModule(moduleNode.getAttributeValue("name"));
								m_objMessage.setSubModule("N/A");
							}
								
							hash_tabFkIds = deleteRecordsFromParentTable(tableNode,a_arrRecords,obj_consoleDAO,obj_connection,a_bCheckRecordInDb);
							if(a_bCheckRecordInDb)
							{
								ASC_ImportSummaryVO obj_importSummaryVO = new ASC_ImportSummaryVO();
								obj_importSummaryVO.setModuleName(moduleNode.getAttributeValue("name"));
								// The parent's map holds, under "selectedRecord", the first ID
								// value of each record kept, plus the three counts in check mode.
								ArrayList list_selectedRecords = (ArrayList) hash_tabFkIds.get("selectedRecord");
								Hashtable htCounts = null;
								
								//Restrict user to import records more than remaining count.
								if(list_selectedRecords != null && list_selectedRecords.size() > 0)
								{
									htCounts = new Hashtable();
									// Worked example: a licence count of 10 with 7 already used
									// leaves 3, so 3 kept records pass and 4 fail.
									if(checkModuleCount(moduleNode.getAttributeValue("name"), obj_moduleList, list_selectedRecords.size()))
									{
										htCounts.put("LimitReached", 0);
										htCounts.put("insertCount", hash_tabFkIds.get("insertCount"));
										htCounts.put("skipCount", hash_tabFkIds.get("skipCount"));
										htCounts.put("updateCount", hash_tabFkIds.get("updateCount"));
										obj_importSummaryVO.setHtCounts(htCounts);
										m_summaryList.add(obj_importSummaryVO);
									}
									else
									{
										// Over the limit, the whole module is removed from the
										// document and its summary shows the number of rejected
										// records as LimitReached with zero counts; break skips
										// its remaining tables, which are gone with it.
										rootChildsItr.remove();
										htCounts.put("LimitReached", list_selectedRecords.size());
										htCounts.put("insertCount", 0);
										htCounts.put("skipCount", 0);
										htCounts.put("updateCount", 0);
										obj_importSummaryVO.setHtCounts(htCounts);
										m_summaryList.add(obj_importSummaryVO);
										break;
									}
								}
								else if(list_selectedRecords != null && list_selectedRecords.size() <= 0)
								{									
									// When every record was skipped the list is empty, and the
									// counts are still reported, with LimitReached of 0.
									htCounts = new Hashtable();
									htCounts.put("LimitReached", 0);
									htCounts.put("insertCount", hash_tabFkIds.get("insertCount"));
									htCounts.put("skipCount", hash_tabFkIds.get("skipCount"));
									htCounts.put("updateCount", hash_tabFkIds.get("updateCount"));
									obj_importSummaryVO.setHtCounts(htCounts);
									m_summaryList.add(obj_importSummaryVO);
								}
							}
						}
						else
							deleteRecordsFromChildTable(tableNode,hash_tabFkIds,obj_consoleDAO,obj_connection,a_bCheckRecordInDb);
					}
				}
				else
				{
					moduleChilds = moduleNode.getChildren("SubModule");
					moduleChildsItr = moduleChilds.iterator();

					while (moduleChildsItr.hasNext()) {
						subModuleNode = (Element) moduleChildsItr.next();
						subModuleChilds = subModuleNode.getChildren("Table");
						subModuleChildsItr = subModuleChilds.iterator();

						while(subModuleChildsItr.hasNext())
						{
							tableNode = (Element) subModuleChildsItr.next();
							if(tableNode.getAttributeValue("type").equalsIgnoreCase("parent")){
									
								if(m_objMessage != null)
								{
									m_objMessage.setModule(moduleNode.getAttributeValue("name"));
									m_objMessage.setSubModule(subModuleNode.getAttributeValue("name"));
								}
									
								hash_tabFkIds = deleteRecordsFromParentTable(tableNode,a_arrRecords,obj_consoleDAO,obj_connection,a_bCheckRecordInDb);
								if(a_bCheckRecordInDb)
								{
									ASC_ImportSummaryVO obj_importSummaryVO = new ASC_ImportSummaryVO();
									obj_importSummaryVO.setModuleName(moduleNode.getAttributeValue("name"));
									obj_importSummaryVO.setSubModuleName(subModuleNode.getAttributeValue("name"));
									ArrayList list_selectedRecords = (ArrayList) hash_tabFkIds.get("selectedRecord");
									Hashtable htCounts = null;
									//Restrict user to import records more than remaining count.
									if(list_selectedRecords != null && list_selectedRecords.size() > 0)
									{
										htCounts = new Hashtable();
										int recordCount = list_selectedRecords.size();
										// Same remaining-count check as for modules, but against
										// the sub-module's licence, which checkSubModuleCount may
										// resolve under a different module.
										if(checkSubModuleCount(moduleNode.getAttributeValue("name"), subModuleNode.getAttributeValue("name"), obj_moduleList, recordCount))
										{
											htCounts.put("LimitReached", 0);
											htCounts.put("insertCount", hash_tabFkIds.get("insertCount"));
											htCounts.put("skipCount", hash_tabFkIds.get("skipCount"));
											htCounts.put("updateCount", hash_tabFkIds.get("updateCount"));
											obj_importSummaryVO.setHtCounts(htCounts);
											m_summaryList.add(obj_importSummaryVO);
										}
										else
										{
											// Over the limit, only this sub-module is removed; the
											// module and its other sub-modules continue.
											moduleChildsItr.remove();
											htCounts.put("LimitReached", recordCount);
											htCounts.put("insertCount", 0);
											htCounts.put("skipCount", 0);
											htCounts.put("updateCount", 0);
											obj_importSummaryVO.setHtCounts(htCounts);
											m_summaryList.add(obj_importSummaryVO);
											break;
										}
									}
									else if(list_selectedRecords != null && list_selectedRecords.size() <= 0)
									{
										htCounts = new Hashtable();
										htCounts.put("LimitReached", 0);
										htCounts.put("insertCount", hash_tabFkIds.get("insertCount"));
										htCounts.put("skipCount", hash_tabFkIds.get("skipCount"));
										htCounts.put("updateCount", hash_tabFkIds.get("updateCount"));
										obj_importSummaryVO.setHtCounts(htCounts);
										m_summaryList.add(obj_importSummaryVO);
									}
								}
							}
							else
								deleteRecordsFromChildTable(tableNode,hash_tabFkIds,obj_consoleDAO,obj_connection,a_bCheckRecordInDb);
						}
					}
				}

			}
		}catch(Exception ex)
		{
			// Exceptions pass through unchanged; finally closes the session opened in check mode.
			throw ex;
		}finally
		{
			if (obj_consoleDAO != null)
				obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
		return doc;
	}

	/**
	 * Reads the table's childTables, fkId, id and columns elements in document order; columns and
	 * id must come before records, because each record is decoded with the values read so far.
	 * Each record yields an ID string built from the id columns, and the returned map pairs each
	 * child table with its foreign-key column and lists the kept records' first ID values.
	 */
	private Hashtable deleteRecordsFromParentTable(Element a_tableNode, String[] a_arrRecords,ASC_ConsoleDAO a_objConsoleDAO,Connection a_objConnection,boolean a_bCheckRecordInDb) throws Exception
	{
		Hashtable hash_fkIds = new Hashtable();
		ArrayList list_selectedRecordIds = new ArrayList();
		String[] str_childTables = null;
		String[] str_fkIds = null;
		String str_tableName="";
		String str_IdColumn="";
		String str_columns  = "";

		String str_value = "";
		Element tableNode, recordNode;
		List tableChilds, recordsNodeChilds;
		Iterator tableChildsItr, recordsNodeChildsItr;
		int insertCount = 0, updateCount = 0, skipCount = 0;
		
		str_tableName = a_tableNode.getAttributeValue("name");
		
		tableChilds = a_tableNode.getChildren();
		tableChildsItr = tableChilds.iterator();

		while (tableChildsItr.hasNext())
		{
			tableNode = (Element) tableChildsItr.next();

			if(tableNode.getName().equalsIgnoreCase("childTables"))
			{
				str_childTables = tableNode.getTextTrim().split(",");
			}
			else if(tableNode.getName().equalsIgnoreCase("fkId"))
			{
				str_fkIds = tableNode.getTextTrim().split(",");
			}
			else if(tableNode.getName().equalsIgnoreCase("id"))
			{
				str_IdColumn = tableNode.getTextTrim();
			}
			else if(tableNode.getName().equalsIgnoreCase("columns"))
			{
				str_columns = tableNode.getTextTrim();
			}
			else if(tableNode.getName().equalsIgnoreCase("records"))
			{				
				recordsNodeChilds = tableNode.getChildren();
				recordsNodeChildsItr = recordsNodeChilds.iterator();
				String [] arr_columns = str_columns.split(",");

				while(recordsNodeChildsItr.hasNext())
				{
					recordNode = (Element) recordsNodeChildsItr.next();
					// For example, with columns "Id,Name,Type", id "Id,Type" and record
					// "7~&~foo~&~X", the loop picks fields 0 and 2 to give tempVal "7~&~X" and
					// str_value "Tbl_7~&~X", the "table_recordId" form used by the export
					// selection.
					String[] arr_rec = recordNode.getTextTrim().split("~&~");
					String[] arr_idCols =  str_IdColumn.split(",");
					String tempVal = "";
					for(int i=0;i<arr_idCols.length;i++)
					{
						int idColIndex = getColumnIndex(arr_columns,arr_idCols[i]);
						tempVal = tempVal + arr_rec[idColIndex] + "~&~";
					}
					// Cuts the trailing separator added by the loop.
					tempVal = tempVal.substring(0,tempVal.lastIndexOf("~&~"));

					str_value = str_tableName + "_" + tempVal;

					// Only tables whose action is insert are looked up in the database; the lookup
					// uses the table name, the id column list and the composed ID value.
					if(a_bCheckRecordInDb && a_tableNode.getAttributeValue("action").equalsIgnoreCase("insert"))
					{
						if(a_objConsoleDAO.isRecordExist(str_tableName, str_IdColumn, tempVal, a_objConnection))
						{
							// The record's ID is published so the UI can show which record already
							// exists.
							m_objMessage.setText(tempVal);
							
							if(!m_objMessage.isApplyForAll())
							{
								// Blocks until another thread calls notify on the message; wait()
								// requires this thread to own the message's monitor. After waking,
								// the chosen option decides the record's fate.
								m_objMessage.wait();

								if(m_objMessage.getSelectedOption().equals("SKIPPED"))
								{
									// SKIPPED removes the record from the document, so it is never
									// inserted; any other option keeps it, flags it updateOnInsert
									// for the insert stage and counts it as an update.
									recordsNodeChildsItr.remove();
									skipCount++;
								}
								else
								{
									recordNode.setAttribute("updateOnInsert", "TRUE");
									list_selectedRecordIds.add(tempVal.split("~&~")[0]);
									updateCount++;
								}
							}
							else if(m_objMessage.getSelectedOption().equals("SKIPPED"))
							{
								// With apply-for-all set, the option stored earlier is reused
								// without waiting, with the same skip or update outcome.
								recordsNodeChildsItr.remove();
								skipCount++;
							}
							else
							{
								recordNode.setAttribute("updateOnInsert", "TRUE");
								list_selectedRecordIds.add(tempVal.split("~&~")[0]);
								updateCount++;
							}
							// Clears the text once the clash has been resolved.
							m_objMessage.setText(null);
						}
						else
						{
							// Records not yet in the database are counted as inserts; only the
							// first ID field is recorded as selected, and child tables match their
							// foreign keys against that value.
							list_selectedRecordIds.add(tempVal.split("~&~")[0]);
							insertCount++;
						}
					}
					else if(a_bCheckRecordInDb && a_tableNode.getAttributeValue("action").equalsIgnoreCase("update"))
					{
						// In check mode every record of an update table counts as an update, with
						// no lookup.
						list_selectedRecordIds.add(tempVal.split("~&~")[0]);
						updateCount++;
					}
					else if(!isTableRecordSelected(str_value, a_arrRecords) && !a_bCheckRecordInDb && (a_tableNode.getAttributeValue("delete").equals("TRUE")
							|| recordNode.getAttributeValue("delete").equals("TRUE"))){
							// Without the database check, a record not in a_arrRecords is removed
							// when its table or the record itself is marked delete=TRUE; the
							// record's own attribute is read only when the table's is not TRUE.
							// Any other record is kept and its first ID value recorded.
							recordsNodeChildsItr.remove();
					}
					else
						list_selectedRecordIds.add(tempVal.split("~&~")[0]);
				}	
			}
		}
		
		// childTables and fkId are paired by position, so "ChildA,ChildB" with "ParentId,PId" maps
		// ChildA to ParentId and ChildB to PId. A parent table therefore needs a childTables
		// element and at least as many fkId entries.
		for (int i = 0; i < str_childTables.length; i++) 
			hash_fkIds.put(str_childTables[i], str_fkIds[i]);
		hash_fkIds.put("selectedRecord", list_selectedRecordIds);
		
		// Counts are stored only in check mode, the only mode in which removeRecordsFromTable
		// reads them.
		if(a_bCheckRecordInDb)
		{
			hash_fkIds.put("insertCount", insertCount);
			hash_fkIds.put("skipCount", skipCount);
			hash_fkIds.put("updateCount", updateCount);
		}

		return hash_fkIds;
	}
	/**
	 * Keeps a child record when its foreign-key value is among the parent's selected first-ID
	 * values, or when neither the table nor the record is marked delete=TRUE. The columns element,
	 * and id for ServiceCertificates, must precede records.
	 */
	private void deleteRecordsFromChildTable(Element a_tableNode, Hashtable a_hashFkIds,ASC_ConsoleDAO a_objConsoleDAO,Connection a_objConnection, boolean a_bCheckRecordInDb)throws Exception
	{
		String str_tableName = a_tableNode.getAttributeValue("name");
		// Looked up by this table's name among the parent's childTables entries.
		String fk_Id = (String) a_hashFkIds.get(str_tableName);
		String[] arr_columns = null;
		String str_IdColumn = null;
		ArrayList arr_selectedRecordId = (ArrayList)a_hashFkIds.get("selectedRecord");
		Element tableNode, recordNode;
		List tableChilds, recordsNodeChilds;
		Iterator tableChildsItr, recordsNodeChildsItr;

		tableChilds = a_tableNode.getChildren();
		tableChildsItr = tableChilds.iterator();

		while (tableChildsItr.hasNext()) 
		{
			tableNode = (Element) tableChildsItr.next();
			if(tableNode.getName().equalsIgnoreCase("columns"))
				arr_columns = tableNode.getTextTrim().split(",");

			else if(tableNode.getName().equalsIgnoreCase("id"))
				str_IdColumn = tableNode.getTextTrim();
			else if(tableNode.getName().equalsIgnoreCase("records"))
			{
				recordsNodeChilds = tableNode.getChildren();
				recordsNodeChildsItr = recordsNodeChilds.iterator();

				while(recordsNodeChildsItr.hasNext())
				{
					recordNode = (Element) recordsNodeChildsItr.next();
					
					String[] arr_rec = recordNode.getTextTrim().split("~&~");
					// For example, fk column ParentId with columns "Id,ParentId,Val" and record
					// "3~&~7~&~x" gives "7", which is compared exactly with each selected parent
					// ID.
					int idColIndex = getColumnIndex(arr_columns,fk_Id);
					String str_value = arr_rec[idColIndex];

					if(!isTableRecordSelected(str_value, arr_selectedRecordId) && (a_tableNode.getAttributeValue("delete").equals("TRUE")
										|| recordNode.getAttributeValue("delete").equals("TRUE"))){
						recordsNodeChildsItr.remove();
					}
					else if(a_bCheckRecordInDb && str_tableName.equals("ServiceCertificates")){
						// In check mode, a kept ServiceCertificates row whose composed ID already
						// exists in the database is flagged updateOnInsert, without asking the
						// user.
						String[] arr_strIdCols = null;
						String idColumnVal = "";
						arr_strIdCols = str_IdColumn.split(",");
						for(int i=0;i<arr_strIdCols.length;i++)
						{
							idColIndex = getColumnIndex(arr_columns,arr_strIdCols[i]);					
							idColumnVal = idColumnVal + arr_rec[idColIndex] + "~&~";
						}
						idColumnVal = idColumnVal.substring(0,idColumnVal.lastIndexOf("~&~"));
						if(a_objConsoleDAO.isRecordExist(str_tableName, str_IdColumn, idColumnVal, a_objConnection)){
							recordNode.setAttribute("updateOnInsert", "TRUE");
						}
					}
				}	
			}
		}
	}

	/**
	 * This method returns a string containing
	 * name of selected tables.
	 * 
	 * @param a_objDoc <br>
	 * a <code>Document</code> object containing Xml data.
	 * @param a_form <br>
	 * an action form object 
	 * containing details of selected records.
	 * 
	 * @return <code>String</code> of table names 
	 * separated with ",".
	 */
	public String getSelectedTableNames(Document a_objDoc,ASC_ManageImportExportForm a_form)
	{
		// The result is comma terminated, e.g. "A,B,"; callers split on ",", and String.split
		// drops the trailing empty entry. A table is included when its module is selected, its
		// sub-module (if any) is selected, and its name equals the table part of a selected
		// "table_recordId" entry.
		String str_tableNames = "";
		Element root = a_objDoc.getRootElement();
		List rootChilds = root.getChildren("Module");
		Iterator rootChildsItr = rootChilds.iterator();
		Element moduleNode, subModuleNode, tableNode;
		List moduleChilds, subModuleChilds;
		Iterator moduleChildsItr, subModuleChildsItr;
		while (rootChildsItr.hasNext())
		{
			moduleNode = (Element) rootChildsItr.next();
			if(isModulePresent(moduleNode.getAttributeValue("name"), a_form.getSelectedModules()))
			{
				moduleChilds = moduleNode.getChildren("SubModule");
				moduleChildsItr = moduleChilds.iterator();
				// Modules with SubModule children take this branch; with a null sub-module
				// selection none of their tables are added.
				if(moduleChildsItr.hasNext())
				{
					while(moduleChildsItr.hasNext())
					{
						subModuleNode = (Element) moduleChildsItr.next();
						if(a_form.getSelectedSubModules() != null && isSubModulePresent(subModuleNode.getAttributeValue("name"), a_form.getSelectedSubModules()))
						{

							subModuleChilds = subModuleNode.getChildren("Table");
							subModuleChildsItr = subModuleChilds.iterator();

							while(subModuleChildsItr.hasNext())
							{
								tableNode = (Element)subModuleChildsItr.next();
								// getSelectedTablesName gives [""] when nothing is selected, so no
								// table name matches.
								if(isTableRecordSelected(tableNode.getAttributeValue("name"), getSelectedTablesName(a_form.getSelectedTableRecords()))){
									str_tableNames += tableNode.getAttributeValue("name") + ",";
								}
							}
						}
					}
				}
				else
				{
					// Modules without sub-modules have their tables checked directly.
					subModuleChilds = moduleNode.getChildren("Table");
					subModuleChildsItr = subModuleChilds.iterator();
					while(subModuleChildsItr.hasNext())
					{
						tableNode = (Element)subModuleChildsItr.next();
						
						if(isTableRecordSelected(tableNode.getAttributeValue("name"), getSelectedTablesName(a_form.getSelectedTableRecords()))){
							str_tableNames += tableNode.getAttributeValue("name") + ",";
						}
					}
				}
			}
		}
		return (str_tableNames);
	}

	/**
	 * The method updates Xml doc by marking
	 * modules, sub-modules, tables and records
	 * with the 'delete' attribute depending on whether
	 * they are required while exporting Xml.
	 * 
	 * @param a_docImportExportXml <br>
	 * <code>Document</code> containing original Xml data.
	 * 
	 * @param a_form <br>
	 * an action form object containing details of
	 * modules, sub-modules and tables selected to be exported.
	 * 
	 * @return a <code>Document</code> containing required modules.
	 * 
	 * @throws Exception <br>
	 * If any error occurs.
	 */
	public Document resolveReferences(Document a_docImportExportXml, ASC_ManageImportExportForm a_form) throws Exception {

		String str_columns = "";

		// State from an earlier export is discarded so references from one run don't leak into the
		// next.
		ht_visitedTables = new Hashtable();
		obj_exportReferencesVO=new ASC_ExportReferencesVO();
		obj_imporExportActionForm = a_form;
		Document doc=null;
		try{
			if(a_docImportExportXml!= null)
			{
				doc=a_docImportExportXml;
			}
		}
		catch(Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
			
		}
		// The selected table names seed the VO's selected tables, its parent reference list and
		// the visited map, where each name starts as "FALSE" so getReferenceTableNames walks it.
		String str_tableNamesOnly=getSelectedTableNames(doc,a_form); 

		obj_exportReferencesVO.setSelectedTables(str_tableNamesOnly.split(","));
		// Record IDs are the parts after the first underscore of each "table_recordId" entry.
		obj_exportReferencesVO.setSelectedRecordIds(getSelectedRecordsIds(a_form.getSelectedTableRecords()));
		obj_exportReferencesVO.setParentReferenceTableNames(str_tableNamesOnly);
		
		ht_visitedTables=setVisitedTables(ht_visitedTables, obj_exportReferencesVO.getParentReferenceTableNames().split(","));
		obj_exportReferencesVO.setSelectedModules(a_form.getSelectedModules());
		// Must run before the marking pass, because that pass reads the reference IDs and parent
		// reference tables gathered here; the returned value is always true and is not used.
		getReferenceTableNames(doc,false);

		Element root, moduleNode, subModuleNode, tableNode;
		Element tableChildNode,recordNode;
		List rootChilds, tableChilds, moduleChilds, subModuleChilds,tableRecordsChild;
		Iterator rootChildsItr,tableChildsItr, moduleChildsItr, subModuleChildsItr,tableRecordsChildItr;
		root = doc.getRootElement();
		rootChilds = root.getChildren("Module");
		rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext())
		{
			moduleNode = (Element) rootChildsItr.next();
			moduleChilds = moduleNode.getChildren("SubModule");
			moduleChildsItr = moduleChilds.iterator();

			if(moduleChildsItr.hasNext())
			{
				while (moduleChildsItr.hasNext()) {
					subModuleNode = (Element) moduleChildsItr.next();
					subModuleChilds = subModuleNode.getChildren("Table");
					subModuleChildsItr = subModuleChilds.iterator();

					while(subModuleChildsItr.hasNext())
					{
						tableNode = (Element)subModuleChildsItr.next();
						// SignatureAppearanceSettings and AutoArchiveLogSettings are kept only
						// when their module and sub-module are explicitly selected and they appear
						// in the parent reference list; in any other case the next branch marks
						// them deleted, even if they are referenced.
						if((tableNode.getAttributeValue("name").equals("SignatureAppearanceSettings") || 
						tableNode.getAttributeValue("name").equals("AutoArchiveLogSettings")) && isModulePresent(moduleNode.getAttributeValue("name"), a_form.getSelectedModules()) 
								&& a_form.getSelectedSubModules()!=null && isSubModulePresent(subModuleNode.getAttributeValue("name"),a_form.getSelectedSubModules())
								&& isTableRecordSelected(tableNode.getAttributeValue("name"), obj_exportReferencesVO.getParentReferenceTableNames().split(",")))
						{
							  tableChilds = tableNode.getChildren();
							  tableChildsItr = tableChilds.iterator();
							  while (tableChildsItr.hasNext())
							  {
								  tableChildNode = (Element)tableChildsItr.next();
								  if(tableChildNode.getName().equals("columns"))
									  str_columns = tableChildNode.getText();
								  else if(tableChildNode.getName().equals("records"))
								  {
									  tableRecordsChild=tableChildNode.getChildren();
									  tableRecordsChildItr=tableRecordsChild.iterator();
									  while (tableRecordsChildItr.hasNext())
									  {
										  recordNode=(Element)tableRecordsChildItr.next();
										  if(recordNode.getName().equals("record"))
										  {
											  String str_tableRecord = recordNode.getText();
										  // A record is kept when its first "~&~" field contains
										  // one of the collected reference IDs, as tested by
										  // isRecordReferenceExist.
										  if(isRecordReferenceExist(obj_exportReferencesVO.getReferenceIds().split(","), str_tableRecord))
											  recordNode.setAttribute("delete","FALSE");
										  else
											  recordNode.setAttribute("delete","TRUE");
										  }
									  }
								  }
							  }
							  
							  // A kept table marks its sub-module and module FALSE, overriding any
							  // TRUE set for an earlier table of the same module.
							  tableNode.setAttribute("delete","FALSE");
							  subModuleNode.setAttribute("delete","FALSE");
							  moduleNode.setAttribute("delete","FALSE");
						}
						else if((tableNode.getAttributeValue("name").equals("SignatureAppearanceSettings") || 
						tableNode.getAttributeValue("name").equals("AutoArchiveLogSettings"))
								|| !isTableRecordSelected(tableNode.getAttributeValue("name"), obj_exportReferencesVO.getParentReferenceTableNames().split(",")))
						{								
								// A module's mark becomes TRUE only if it has none yet or is not
								// already FALSE, so once any table keeps a module it stays kept.
								// For example, T1 dropped then T2 kept gives TRUE then FALSE; T2
								// kept then T1 dropped gives FALSE and it stays FALSE.
								if(moduleNode.getAttributeValue("delete")==null)
									moduleNode.setAttribute("delete", "TRUE");
								else
								if(moduleNode.getAttributeValue("delete").contains("FALSE")||moduleNode.getAttributeValue("delete").equals("FALSE"))
								{
									moduleNode.setAttribute("delete", "FALSE");
								}
									else
										moduleNode.setAttribute("delete", "TRUE");
								
								// Same rule for the sub-module: an existing FALSE survives.
								if(subModuleNode.getAttributeValue("delete")==null)
									subModuleNode.setAttribute("delete", "TRUE");									 
								else							
									if(!subModuleNode.getAttributeValue("delete").contains("FALSE")&&!subModuleNode.getAttributeValue("delete").equals("FALSE"))
										subModuleNode.setAttribute("delete", "TRUE");	
									else
										subModuleNode.setAttribute("delete", "FALSE");
								// A dropped table is marked TRUE together with each record element
								// inside it.
								tableNode.setAttribute("delete", "TRUE");
								tableChilds = tableNode.getChildren();
								tableChildsItr = tableChilds.iterator();
								while (tableChildsItr.hasNext())
								{
									tableChildNode = (Element)tableChildsItr.next();
									if(tableChildNode.getName().equals("records"))
									{
										tableRecordsChild=tableChildNode.getChildren();
										  tableRecordsChildItr=tableRecordsChild.iterator();
										  while (tableRecordsChildItr.hasNext())
										  {
											  recordNode=(Element)tableRecordsChildItr.next();
											  if(recordNode.getName().equals("record"))
											  {
												  recordNode.setAttribute("delete","TRUE");
											  }
										  }
									}
								}
						}else if(isTableRecordSelected(tableNode.getAttributeValue("name"), obj_exportReferencesVO.getParentReferenceTableNames().split(",")))
						{
						  // Ordinary tables found in the parent reference list: records are kept
						  // or dropped by reference ID as above, and the table and its ancestors
						  // are kept.
						  tableChilds = tableNode.getChildren();
						  tableChildsItr = tableChilds.iterator();
						  while (tableChildsItr.hasNext())
						  {
							  tableChildNode = (Element)tableChildsItr.next();
							  if(tableChildNode.getName().equals("columns"))
								  str_columns = tableChildNode.getText();
							  
							  else if(tableChildNode.getName().equals("records"))
							  {
								  tableRecordsChild=tableChildNode.getChildren();
								  tableRecordsChildItr=tableRecordsChild.iterator();
								  while (tableRecordsChildItr.hasNext())
								  {
									  recordNode=(Element)tableRecordsChildItr.next();
									  if(recordNode.getName().equals("record"))
									  {
										  String str_tableRecord = recordNode.getText();
									  if(isRecordReferenceExist(obj_exportReferencesVO.getReferenceIds().split(","), str_tableRecord))
										  recordNode.setAttribute("delete","FALSE");
									  else
										  recordNode.setAttribute("delete","TRUE");
									  }
								  }
							  }
						  }							 
						  tableNode.setAttribute("delete","FALSE");
						  subModuleNode.setAttribute("delete","FALSE");
						  moduleNode.setAttribute("delete","FALSE");
						}
					}
				}				
			}
			else
			{
				// Modules holding tables directly follow the same rules without a sub-module level
				// and without the special handling of the two settings tables.
				moduleChilds = moduleNode.getChildren("Table");
				moduleChildsItr = moduleChilds.iterator();

				while(moduleChildsItr.hasNext())
				{
					tableNode = (Element)moduleChildsItr.next();
					if(isTableRecordSelected(tableNode.getAttributeValue("name"), obj_exportReferencesVO.getParentReferenceTableNames().split(",")))
					{
						tableChilds = tableNode.getChildren();
						tableChildsItr = tableChilds.iterator();
						while (tableChildsItr.hasNext())
						{
							tableChildNode = (Element)tableChildsItr.next();
							if(tableChildNode.getName().equals("records"))
							{
								tableRecordsChild=tableChildNode.getChildren();
								  tableRecordsChildItr=tableRecordsChild.iterator();
								  while (tableRecordsChildItr.hasNext())
								  {
									  recordNode=(Element)tableRecordsChildItr.next();
									  if(recordNode.getName().equals("record"))
									  {
										  String str_tableRecord = recordNode.getText();
									  if(isRecordReferenceExist(obj_exportReferencesVO.getReferenceIds().split(","), str_tableRecord))
										  recordNode.setAttribute("delete","FALSE");
									  else
										  recordNode.setAttribute("delete","TRUE");
									  }
								  }
							}
						}		
						tableNode.setAttribute("delete", "FALSE");
						moduleNode.setAttribute("delete", "FALSE");
					}else
					{
						if(moduleNode.getAttributeValue("delete")==null)
							moduleNode.setAttribute("delete", "TRUE");
						else
						if(moduleNode.getAttributeValue("delete").contains("FALSE")||moduleNode.getAttributeValue("delete").equals("FALSE"))
						{
							moduleNode.setAttribute("delete", "FALSE");
						}
							else
								moduleNode.setAttribute("delete", "TRUE");

						tableNode.setAttribute("delete", "TRUE");
						tableChilds = tableNode.getChildren();
						tableChildsItr = tableChilds.iterator();
						while (tableChildsItr.hasNext())
						{
							tableChildNode = (Element)tableChildsItr.next();
							if(tableChildNode.getName().equals("records"))
							{
								tableRecordsChild=tableChildNode.getChildren();
								  tableRecordsChildItr=tableRecordsChild.iterator();
								  while (tableRecordsChildItr.hasNext())
								  {
									  recordNode=(Element)tableRecordsChildItr.next();
									  if(recordNode.getName().equals("record"))
									  {
										  recordNode.setAttribute("delete","TRUE");
									  }
								  }
							}
						}
					}
				}

			}
		}
		return doc;
	}
/**
 * This method get the reference table and column names for migration and set the values
 * into <code>obj_exportReferencesVO</code> which is an object of <code>ASC_ExportReferencesVO</code>. 
 * The method is executed recursively untill no table reference is left.
 *  
 * @param a_docDataXml 
 * <code>Document</code> containing original Xml data.
 * 
 * @param a_bBreakRecursion 
 * a <code>boolean</code> value on which method decide to exit.
 * 
 * @return <code>boolean</code> if recursion stop.
 */
	public boolean getReferenceTableNames(Document a_docDataXml,boolean a_bBreakRecursion)
	{
		// Walks each table whose name is listed in the VO's reference tables and not yet visited,
		// or that was selected and is still marked FALSE. For each, it reads the referenceId
		// columns from records whose first field contains a selected or already-collected ID, and
		// appends the values to the VO's comma-separated reference IDs. The table's
		// referenceTables are added to the VO and queued as FALSE in the visited map, and the
		// method then calls itself so newly queued tables are walked.
		Element root, moduleNode, subModuleNode, tableNode;
		Element recordNode,tableChildNode;
		List rootChilds, tableChilds, moduleChilds, subModuleChilds,tableRecordsChild;
		Iterator rootChildsItr,tableChildsItr, moduleChildsItr, subModuleChildsItr,tableRecordsChildItr;
		String str_referenceTableName = null;
		String str_referenceId = null;
		String str_tableColumns = null;
		// Base case: a true flag ends the recursion immediately.
		if(a_bBreakRecursion)return true;
		root = a_docDataXml.getRootElement();
		rootChilds = root.getChildren("Module");
		rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext())
		{
			moduleNode = (Element) rootChildsItr.next();
			moduleChilds = moduleNode.getChildren("SubModule");
			moduleChildsItr = moduleChilds.iterator();

			if(moduleChildsItr.hasNext())
			{
				while (moduleChildsItr.hasNext()) {
					subModuleNode = (Element) moduleChildsItr.next();
					subModuleChilds = subModuleNode.getChildren("Table");
					subModuleChildsItr = subModuleChilds.iterator();

					while(subModuleChildsItr.hasNext())
					{
						tableNode = (Element)subModuleChildsItr.next();
						// A table with no entry in the visited map is never walked, whatever lists
						// name it.
						String str_visitedTable=ht_visitedTables.get(tableNode.getAttributeValue("name"));
						if((isContain(obj_exportReferencesVO.getReferenceTables().split(","), tableNode.getAttributeValue("name"))&& str_visitedTable!=null && !str_visitedTable.equals("TRUE"))
								||(isTableRecordSelected(tableNode.getAttributeValue("name"), obj_exportReferencesVO.getSelectedTables() )&& str_visitedTable!=null && str_visitedTable.equals("FALSE")))
								{
							
						tableChilds = tableNode.getChildren();
						tableChildsItr = tableChilds.iterator();
						while (tableChildsItr.hasNext())
						{
							tableChildNode = (Element)tableChildsItr.next();
							// referenceTables text that is empty or contains N/A is ignored, so
							// the last usable value read earlier in this call stays in place for
							// later tables.
							if(tableChildNode.getName().equals("columns"))
							{
								str_tableColumns = tableChildNode.getText();
							}
							else if(tableChildNode.getName().equals("referenceTables")&&!tableChildNode.getText().isEmpty()&&!tableChildNode.getText().contains("N/A"))
								str_referenceTableName = tableChildNode.getText();
							else if(tableChildNode.getName().equals("referenceId"))
							{
								str_referenceId = tableChildNode.getText();
							// referenceId replaces the VO's reference columns rather than adding
							// to them, so the columns named by the table being walked are used for
							// its records.
							if(str_referenceId!=null && !str_referenceId.isEmpty()&&!str_referenceId.contains("N/A"))
							{
								obj_exportReferencesVO.setReferenceColumns(str_referenceId);
							}
							}
							else if(tableChildNode.getName().equals("records"))
							{
								tableRecordsChild=tableChildNode.getChildren();
								tableRecordsChildItr=tableRecordsChild.iterator();
								while (tableRecordsChildItr.hasNext())
								{
									recordNode=(Element)tableRecordsChildItr.next();
									if(recordNode.getName().equals("record"))
									{
										String str_tableRecord = recordNode.getText();
										// Records are matched by their first field, as a
										// substring, against the selected IDs and against IDs
										// collected so far.
										if(isRecordSeletected(str_tableRecord, obj_exportReferencesVO.getSelectedRecordIds())||isRecordSeletected(str_tableRecord, obj_exportReferencesVO.getReferenceIds().split(",")))
										{
											for (int i=0;i<obj_exportReferencesVO.getReferenceColumns().split(",").length;i++)
											{
												String str_columnValue=getReferenceColumnValue(str_tableColumns,obj_exportReferencesVO.getReferenceColumns().split(",")[i],str_tableRecord);
												// Values that are null, empty or contain NULL are
												// never added. The first valid value replaces an
												// empty ID list; later values are appended with a
												// comma unless already present as a substring. For
												// example "" then "42" gives "42", and then "57"
												// gives "42,57".
												if(((obj_exportReferencesVO.getReferenceIds()!=null&&!obj_exportReferencesVO.getReferenceIds().isEmpty())||str_columnValue==null)||(str_columnValue.contains("NULL"))||str_columnValue.isEmpty())
												{
													if(str_columnValue!=null && !str_columnValue.contains("NULL") && !str_columnValue.isEmpty() && !obj_exportReferencesVO.getReferenceIds().contains(str_columnValue))
													{
														obj_exportReferencesVO.setReferenceIds(obj_exportReferencesVO.getReferenceIds()+","+str_columnValue);
													}
												}
												else
													obj_exportReferencesVO.setReferenceIds(str_columnValue);
											}
										}	
									}
								}
							}
						}
						// When the parent list is already set, a reference table not in it is
						// appended to both the reference tables and the parent list, along with
						// this table's own name if missing; otherwise the reference table is only
						// added to the reference list.
						if(obj_exportReferencesVO.getParentReferenceTableNames()!=null && !obj_exportReferencesVO.getParentReferenceTableNames().isEmpty())
						{
							if(str_referenceTableName!=null && !obj_exportReferencesVO.getParentReferenceTableNames().contains(str_referenceTableName) && !str_referenceTableName.contains("N/A"))
							{
								if(!obj_exportReferencesVO.getParentReferenceTableNames().contains(tableNode.getAttributeValue("name")))
									obj_exportReferencesVO.setParentReferenceTableNames(obj_exportReferencesVO.getParentReferenceTableNames()+","+tableNode.getAttributeValue("name"));
								obj_exportReferencesVO.setReferenceTables(obj_exportReferencesVO.getReferenceTables()+","+str_referenceTableName);
								obj_exportReferencesVO.setParentReferenceTableNames(obj_exportReferencesVO.getParentReferenceTableNames()+","+str_referenceTableName);
							}
							else if(str_referenceTableName!=null&& !obj_exportReferencesVO.getReferenceTables().contains(str_referenceTableName))
								obj_exportReferencesVO.setReferenceTables(obj_exportReferencesVO.getReferenceTables()+","+str_referenceTableName);
						}
						else
						{
							// With no parent list yet, both lists start from this table's
							// references, and the parent list is then replaced by this table's
							// name.
							obj_exportReferencesVO.setReferenceTables(str_referenceTableName);
							obj_exportReferencesVO.setParentReferenceTableNames(str_referenceTableName);
							obj_exportReferencesVO.setParentReferenceTableNames(tableNode.getAttributeValue("name"));
						}
							// Marked TRUE so later passes skip this table; each new reference
							// table is queued as FALSE, which is what lets the next pass walk it.
							ht_visitedTables.put(tableNode.getAttributeValue("name"), "TRUE");
							if(str_referenceTableName!=null&&!str_referenceTableName.contains("N/A"))
							{
								String [] str_referenceTables=str_referenceTableName.split(",");
								for(int i=0;i<str_referenceTables.length;i++)
									if(!ht_visitedTables.containsKey(str_referenceTables[i]))
									{
										ht_visitedTables.put(str_referenceTables[i],"FALSE");
									}
								}
						
								}
					}
				}
				// Recursion is requested only when a reference table name was read during this
				// call. Such a name is read only while walking a table, and walking a table always
				// marks it TRUE, which excludes it from later passes; so each nested call follows
				// some table leaving the queue, and the chain ends once no queued table remains.
				if((str_referenceTableName != null && !str_referenceTableName.equalsIgnoreCase("N/A") && !str_referenceTableName.isEmpty()&&!str_referenceTableName.contains("N/A")))getReferenceTableNames(a_docDataXml,false);
				else
					getReferenceTableNames(a_docDataXml, true);

			}
			else
			{
				// Same walk for modules that hold tables directly.
				moduleChilds = moduleNode.getChildren("Table");
				moduleChildsItr = moduleChilds.iterator();

				while(moduleChildsItr.hasNext())
				{
					tableNode = (Element)moduleChildsItr.next();
					String str_visitedTable=ht_visitedTables.get(tableNode.getAttributeValue("name"));
					if((isContain(obj_exportReferencesVO.getReferenceTables().split(","), tableNode.getAttributeValue("name"))&& str_visitedTable!=null&& !str_visitedTable.equals("TRUE"))
							||(isTableRecordSelected(tableNode.getAttributeValue("name"), obj_exportReferencesVO.getSelectedTables())&& str_visitedTable!=null && str_visitedTable.equals("FALSE"))){
					tableChilds = tableNode.getChildren();
					tableChildsItr = tableChilds.iterator();
					while (tableChildsItr.hasNext())
					{
						tableChildNode = (Element)tableChildsItr.next();
						if(tableChildNode.getName().equals("columns"))
						{
							str_tableColumns = tableChildNode.getText();
						}
						else if(tableChildNode.getName().equals("referenceTables")&&!tableChildNode.getText().isEmpty()&&!tableChildNode.getText().contains("N/A"))
							str_referenceTableName = tableChildNode.getText();
						else if(tableChildNode.getName().equals("referenceId"))
						{
							str_referenceId = tableChildNode.getText();
						if(str_referenceId!=null && !str_referenceId.isEmpty()&&!str_referenceId.contains("N/A"))
						{
							obj_exportReferencesVO.setReferenceColumns(str_referenceId);
						}
						}
						else if(tableChildNode.getName().equals("records"))
						{
							tableRecordsChild=tableChildNode.getChildren();
							tableRecordsChildItr=tableRecordsChild.iterator();
							while (tableRecordsChildItr.hasNext())
							{
								recordNode=(Element)tableRecordsChildItr.next();
								if(recordNode.getName().equals("record"))
								{
									String str_tableRecord = recordNode.getText();
									if(isRecordSeletected(str_tableRecord, obj_exportReferencesVO.getSelectedRecordIds())||isRecordSeletected(str_tableRecord, obj_exportReferencesVO.getReferenceIds().split(",")))
									{									
										for (int i=0;i<obj_exportReferencesVO.getReferenceColumns().split(",").length;i++)
										{
											String str_columnValue=getReferenceColumnValue(str_tableColumns,obj_exportReferencesVO.getReferenceColumns().split(",")[i],str_tableRecord);
											if(((obj_exportReferencesVO.getReferenceIds()!=null&&!obj_exportReferencesVO.getReferenceIds().isEmpty())||str_columnValue==null)||(str_columnValue.contains("NULL"))||str_columnValue.isEmpty())
											{
												if(str_columnValue!=null && !str_columnValue.contains("NULL") && !str_columnValue.isEmpty() && !obj_exportReferencesVO.getReferenceIds().contains(str_columnValue))
												{
													obj_exportReferencesVO.setReferenceIds(obj_exportReferencesVO.getReferenceIds()+","+str_columnValue);
												}
												
											}
											else
												obj_exportReferencesVO.setReferenceIds(str_columnValue);
											
										}
									}	
								}
							}
						}
					}
					if(obj_exportReferencesVO.getParentReferenceTableNames()!=null && !obj_exportReferencesVO.getParentReferenceTableNames().isEmpty())
					{
						
						// Unlike the sub-module branch, this one does not add the walked table's
						// own name to the parent list.
						if(str_referenceTableName!=null && !obj_exportReferencesVO.getParentReferenceTableNames().contains(str_referenceTableName) && !str_referenceTableName.contains("N/A"))
						{
							obj_exportReferencesVO.setReferenceTables(obj_exportReferencesVO.getReferenceTables()+","+str_referenceTableName);
							obj_exportReferencesVO.setParentReferenceTableNames(obj_exportReferencesVO.getParentReferenceTableNames()+","+str_referenceTableName);
						}
						else if(str_referenceTableName!=null && !str_referenceTableName.contains("N/A") && !str_referenceTableName.isEmpty())
						{
							if(!obj_exportReferencesVO.getReferenceTables().contains(str_referenceTableName))
								obj_exportReferencesVO.setReferenceTables(obj_exportReferencesVO.getReferenceTables()+","+str_referenceTableName);
						}else
							obj_exportReferencesVO.setReferenceTables("");
						
					}
					else
					{
						// With no parent list yet, both lists start from this table's references.
						obj_exportReferencesVO.setReferenceTables(str_referenceTableName);
						obj_exportReferencesVO.setParentReferenceTableNames(str_referenceTableName);
					}
						ht_visitedTables.put(tableNode.getAttributeValue("name"), "TRUE");
						if(str_referenceTableName!=null&&!str_referenceTableName.contains("N/A"))
						{
							String [] str_referenceTables=str_referenceTableName.split(",");
							for(int i=0;i<str_referenceTables.length;i++)
								if(!ht_visitedTables.containsKey(str_referenceTables[i]))
								{
									ht_visitedTables.put(str_referenceTables[i],"FALSE");
								}
							}
						
							}
				}
				// Same recursion rule as for modules with sub-modules.
				if(str_referenceTableName!= null && str_referenceTableName != "N/A" && !str_referenceTableName.isEmpty()&&!str_referenceTableName.contains("N/A"))getReferenceTableNames(a_docDataXml,false);
				else
					getReferenceTableNames(a_docDataXml,true);
			}
		}
		return true;
	}


	/**
	 * The module's licence count minus its used evaluation count is the room left; a count of -1
	 * means no limit and passes, and a module with no licence module ID also passes. For example,
	 * count 10 with 7 used leaves 3: 3 records pass, 4 fail.
	 */
	private boolean checkModuleCount(String a_strModuleId, ASC_ModuleList a_objModuleList,int totalRecords){

		boolean bln_retVal = true;
		int int_moduleCount = -1;
		String str_licModuleId = a_objModuleList.getLicenseModuleId(a_strModuleId);

		if(str_licModuleId != null){

			int int_cMCount = -1;
			int int_remCount = -1;

			int_moduleCount = ASC_LicensingManager.getModuleCount(str_licModuleId);
			int_cMCount = ASC_EvaluationCountManager.getEvaluationCount(str_licModuleId);
			int_remCount = int_moduleCount - int_cMCount;

			if(int_moduleCount != -1){
				if(totalRecords > int_remCount){
					bln_retVal = false;
				}
			}
		}
		return bln_retVal;
	}
	
	/**
	 * Same room calculation as checkModuleCount, for a sub-module; authorisation profiles are
	 * counted under the signing service module, and sub-modules without a licence mapping pass.
	 */
	private boolean checkSubModuleCount(String a_strModuleId, String a_strSubModuleId, ASC_ModuleList a_objModuleList,int totalRecords){

		boolean bln_retVal = true;
		int int_moduleCount = -1;
		
		if(a_strSubModuleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES"))
			a_strModuleId = "ADSS.Module.SIGNING_SERVICE";
		
		String str_licModuleId = a_objModuleList.getLicenseModuleId(a_strModuleId);
		String str_licSubModuleId = getLicenseSubModuleId(a_strSubModuleId);

		if(str_licSubModuleId != null){

			int int_cMCount = -1;
			int int_remCount = -1;

			int_moduleCount = ASC_LicensingManager.getSubModuleCount(str_licModuleId, str_licSubModuleId);
			int_cMCount = ASC_EvaluationCountManager.getEvaluationCount(str_licModuleId, str_licSubModuleId);
			int_remCount = int_moduleCount - int_cMCount;

			if(int_moduleCount != -1){
				if(totalRecords > int_remCount){
					bln_retVal = false;
				}
			}
		}
		return bln_retVal;
	}
	
	/**
	 * Exact, case-sensitive mapping from a sub-module ID to the name the licensing manager uses;
	 * null means the sub-module has no licence entry and is neither counted nor removed.
	 */
	private String getLicenseSubModuleId(String a_strSubModuleId){
		
		if(a_strSubModuleId.equals("ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES")){
			return "AUTHORISATION_PROFILES";
		}else if(a_strSubModuleId.equals("PROFILES")){
			return "PROFILES";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.MSS_SERVICE.REGISTERED_USERS")){
			return "USERS";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_SCENARIOS")){
			return "TEST_SCENARIOS";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES")){
			return "TEST_CASES";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.OCSP_SERVICE.CA_MANAGER")){
			return "TRUSTED_AUTHORITIES";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE")){
			return "PROFILES";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.KEY_MANAGER.KEY_MANAGER")){
			return "EXPORT_KEYS";
		}else if(a_strSubModuleId.equals("ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER")){
			return "ADVANCED_REPORTING";
		}
		return null;
	}
	
	/**
	 * For each parent table of the relying-parties module, every record is rewritten by
	 * adjustRelyingPartyRecord; the "~%%~updateOnInsert" marker is split off first and re-attached
	 * after, so only column data changes. Child tables are not rewritten here but may be removed
	 * from a_listTable.
	 */
	private void adjustRelyingPartiesDataAccordingToLic(ArrayList a_listTable) throws Exception{
		
		ASC_ModuleList obj_ModuleList = new ASC_ModuleList();
		
		for(int i=0; i < a_listTable.size(); i++){
			TableProperties obj_TableProperties = (TableProperties)a_listTable.get(i);
			String str_columnNames = obj_TableProperties.getColumnNames();
			if(obj_TableProperties.getType().equalsIgnoreCase("parent")){
				ArrayList list_records = obj_TableProperties.getRecords();
				for(int j=0; j<list_records.size(); j++){
					String str_columnVal = (String)list_records.get(j);
					String[] arr_temp = str_columnVal.split("~%%~");
					
					if(arr_temp.length > 1){
						String str_updatedRecord = adjustRelyingPartyRecord(arr_temp[0], str_columnNames, obj_ModuleList, a_listTable);
						list_records.set(j, str_updatedRecord+"~%%~"+arr_temp[1]);
					}else{
						list_records.set(j, adjustRelyingPartyRecord(arr_temp[0], str_columnNames, obj_ModuleList, a_listTable));
					}
				}
			}
		}
	}
	
	/**
	 * Each value in the table below holds the record columns to reset, joined by "~", and
	 * optionally, after a comma, child tables to drop, joined by "~". For each module that
	 * isModuleEnable reports disabled, those columns are reset and the listed child tables are
	 * removed from a_listTable. For example, with the signing service disabled,
	 * DefaultSigningProfile becomes NULL, AllowSigning becomes FALSE, and RpSigningCertificates
	 * and RpSigningProfiles are dropped.
	 */
	private String adjustRelyingPartyRecord(String record, String a_strColumnNames, ASC_ModuleList a_objModuleList, ArrayList a_listTable){
		
		Hashtable ht_relyingPartyLicModules = new Hashtable();
		ht_relyingPartyLicModules.put("ADSS.Module.SIGNING_SERVICE", "DefaultSigningProfile~AllowSigning,RpSigningCertificates~RpSigningProfiles");
		ht_relyingPartyLicModules.put("ADSS.Module.VERIFICATION_SERVICE", "DefaultVerificationProfile~AllowSignatureVerification~AllowCertificateValidation,RpVerificationProfiles");
		ht_relyingPartyLicModules.put("ADSS.Module.CERTIFICATION_SERVICE", "DefaultCertificateProfile~AllowCertification,RpCertificateProfiles");
		ht_relyingPartyLicModules.put("ADSS.Module.GOSIGN_SERVICE", "DefaultGoSignProfile~AllowGoSign~AssignedGoSignProfiles");
		ht_relyingPartyLicModules.put("ADSS.Module.LTAN_SERVICE", "DefaultArchivingProfile~AllowArchiving,RpLtanProfiles~RpLtanOperations");
		ht_relyingPartyLicModules.put("ADSS.Module.XKMS_SERVICE", "DefaultXkmsProfile~AllowXkms~AssignedXkmsProfiles");
		ht_relyingPartyLicModules.put("ADSS.Module.RA_SERVICE", "DefaultRAProfile~AllowRA~AssignedRAProfiles");
		ht_relyingPartyLicModules.put("ADSS.Module.DECRYPTION_SERVICE", "DefaultEncryptionProfile~AllowEncryption,RpEncryptionProfiles~RpEncryptionCertificates");
		
		String[] arr_strRecord = record.split("~&~");
		
		Enumeration ht_enum = ht_relyingPartyLicModules.keys();
		while(ht_enum.hasMoreElements()){
			String str_key = (String)ht_enum.nextElement();
			if(!isModuleEnable(a_objModuleList, str_key)){
				
				String str_moduleProp =(String) ht_relyingPartyLicModules.get(str_key);
				String[] arr_strModuleProp = str_moduleProp.split(",");
				String str_columnsToChange = arr_strModuleProp[0];
				String[] arr_strColumnsToChange = str_columnsToChange.split("~");
				int colIndx;
				
				for (int i = 0; i < arr_strColumnsToChange.length; i++){
					colIndx = getColumnIndex(a_strColumnNames.split(","), arr_strColumnsToChange[i]);
					
					// Columns are classed by name: those containing Default or Assigned are
					// cleared to "NULL" first, and the rest containing Allow become "FALSE".
					if(arr_strColumnsToChange[i].indexOf("Default") != -1 || arr_strColumnsToChange[i].indexOf("Assigned") != -1)
						arr_strRecord[colIndx] = "NULL";
					else if(arr_strColumnsToChange[i].indexOf("Allow") != -1)
						arr_strRecord[colIndx] = "FALSE";
				}
				
				// Table removal repeats for each record; after the first record the tables are
				// already gone and removeTable finds nothing.
				if(arr_strModuleProp.length > 1){
					String str_tableToRemove = str_moduleProp.split(",")[1];
					String[] arr_strTableToRemove = str_tableToRemove.split("~");
					for (int j = 0; j < arr_strTableToRemove.length; j++)
						removeTable(a_listTable, arr_strTableToRemove[j]);
				}
			}
		}
		// Fields are joined back with "~&~" without a trailing separator.
		String str_result = "";
		for (int i = 0; i < arr_strRecord.length; i++)
			str_result += arr_strRecord[i]+"~&~";
		
		if(! str_result.equals(""))
			str_result = str_result.substring(0,str_result.lastIndexOf("~&~"));
		
		return str_result;
	}
	
	/**
	 * Removes the first non-parent table with an exact name match; break stops right after removal
	 * so the loop never reads the shifted index.
	 */
	private void removeTable(ArrayList a_listTable, String a_strTableName){
		
		for(int i=0; i < a_listTable.size(); i++){
			TableProperties obj_TableProperties = (TableProperties)a_listTable.get(i);
			if(!obj_TableProperties.getType().equalsIgnoreCase("parent")){
				if(obj_TableProperties.getName().equals(a_strTableName)){
					a_listTable.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Joins with ":" the values whose column is an id column, ignoring case. For example, id
	 * columns ["Id","Type"], columns ["Id","Name","Type"] and values ["7","foo","X"] give "7:X";
	 * no match gives "".
	 */
	private String getIdColumnValues(String[] a_arrIdCols,String[] a_arrColumns, String[] a_arrColumnValues){
		String str_result = "";
		for(int i=0;i<a_arrColumns.length;i++){
			if(isIdColumn(a_arrIdCols,a_arrColumns[i]))
				str_result += a_arrColumnValues[i]+":";
		}
		
		if(str_result.equals(""))
			return str_result;
		else
			return str_result.substring(0,str_result.lastIndexOf(":"));
	}
	
	/**
	 * Case-insensitive membership test.
	 */
	private boolean isIdColumn(String[] a_arrColumns,String a_strColumnName){
		
		boolean flag=false;
		for(int i=0;i<a_arrColumns.length;i++){
			if(a_arrColumns[i].equalsIgnoreCase(a_strColumnName)){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Module and sub-module IDs are turned into labels through m_objProperties, which importData
	 * loads before this can run; an N/A or null sub-module is printed as it stands.
	 */
	private void showErrorLog(RecordProcessingPointer a_objRecordProcessingPointer){
		
		m_objLogger.logInfo("Error occur while importing configurations, possible reasons may be ");
		m_objLogger.logInfo("Module : "+m_objProperties.getProperty(a_objRecordProcessingPointer.getModuleId()));
		m_objLogger.logInfo("SubModule : "+ ((a_objRecordProcessingPointer.getSubModuleId() != null && !a_objRecordProcessingPointer.getSubModuleId().equalsIgnoreCase("N/A"))?
				m_objProperties.getProperty(a_objRecordProcessingPointer.getSubModuleId()):a_objRecordProcessingPointer.getSubModuleId()));
		m_objLogger.logInfo("Table : "+a_objRecordProcessingPointer.getTableName());
		m_objLogger.logInfo("Record Id : "+a_objRecordProcessingPointer.getRecordId());
		m_objLogger.logInfo("Error Message : "+a_objRecordProcessingPointer.getMessage());
	} 
	
	/**
	 * This method checks is a record is selected to be exported.
	 * 
	 * @param recordId <br>
	 * input as string.
	 * 
	 * @param a_listSelectedRecords <br>
	 * input as array list.
	 * 
	 * @return <code>boolean</code> value either a record is selected.
	 */
	public boolean isTableRecordSelected(String recordId, ArrayList a_listSelectedRecords)
	{
		// Exact, case-sensitive match; the list must not be null.
		boolean flag = false;
		for(int i=0; i<a_listSelectedRecords.size(); i++)
		{
			if(recordId.equals((String)a_listSelectedRecords.get(i)))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * This method tells whether to include a module in Xml 
	 * document while exporting data Xml.
	 * 
	 * @param moduleName <br>
	 * input as a <code>String</code>.
	 * 
	 * @param a_arrModules <br>
	 * an array of string.
	 * 
	 * @return <code>boolean</code> value if the module is 
	 * present in that array.
	 */
	public boolean isModulePresent(String moduleName, String[] a_arrModules)
	{
		// Exact, case-sensitive match; the array must not be null.
		boolean flag = false;
		for(int i=0; i < a_arrModules.length; i++)
		{
			if(moduleName.equals(a_arrModules[i]))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * This method tells whether to include a sub-module in Xml 
	 * document while exporting data Xml.
	 * 
	 * @param subModuleName <br>
	 * input as a <code>String</code>.
	 * 
	 * @param a_arrSubModules <br>
	 * an array of string.
	 * 
	 * @return <code>boolean</code> value if the sub-module is 
	 * present in that array.
	 */
	public boolean isSubModulePresent(String subModuleName, String[] a_arrSubModules)
	{
		// Exact, case-sensitive match; the array must not be null.
		boolean flag = false;
		for(int i=0; i < a_arrSubModules.length; i++)
		{
			if(subModuleName.equals(a_arrSubModules[i]))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Case-insensitive search; a name that isn't found gives 0, the same index as the first
	 * column.
	 */
	private int getColumnIndex(String[] a_arrColumns, String a_strColumnName)
	{
		int index = 0;
		for(int i=0; i<a_arrColumns.length; i++)
		{
			if(a_arrColumns[i].equalsIgnoreCase(a_strColumnName))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * This method tells whether a table or record is present
	 * in the given array.
	 * 
	 * @param recordId <br> 
	 * input as a <code>String</code>.
	 * 
	 * @param a_arrRecords <br>
	 * an array of string.
	 * 
	 * @return <code>boolean</code> value if the value is 
	 * present in that array.
	 */
	public boolean isTableRecordSelected(String recordId, String[] a_arrRecords)
	{
		boolean flag = false;
		
		// A null array counts as no selection and gives false.
		if(a_arrRecords != null)
		{
			for(int i=0; i<a_arrRecords.length; i++)
			{
				if(recordId.equals(a_arrRecords[i]))
				{
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * This method returns an object of type 
	 * <code>ASC_ImportMessageVO</code>.<br>
	 * The <code>ASC_ImportMessageVO</code> contains all the
	 * messages to be show to user while import is running.
	 * 
	 * @return an object of type <code>ASC_ImportMessageVO</code>. 
	 */
	public ASC_ImportMessageVO getMessage() {
		return m_objMessage;
	}

	/**
	 * This method take an object of <code>ASC_ImportMessageVO</code>
	 * as a parameter and initialise class instance by the passed
	 * value.
	 * 
	 * @param m_objMessage object  of type <code>ASC_ImportMessageVO</code>.
	 */
	public void setMessage(ASC_ImportMessageVO m_objMessage) {
		// Must be called before removeRecordsFromTable runs with the database check, because the
		// parent-table step writes into and waits on this object without checking it for null.
		this.m_objMessage = m_objMessage;
	}
	
	/**
	 * The object of <code>ArrayList</code> and contains objects of
	 * <code>ASC_ImportSummaryVO</code>. These objects contains the
	 * information of import summary for each module or sub-module.
	 *  
	 * @return <code>ArrayList</code> of objects of type <code>ASC_ImportSummaryVO</code>.
	 */
	public ArrayList getImportSummary() {
		// Null until removeRecordsFromTable has run with the database check.
		return m_summaryList;
	}
	
	/**
	 * The method returns the name of tables into an 
	 * array choosed for export.
	 * 
	 * @param a_arrSelectedTableRecords <br>
	 * an array of selected tables.
	 * 
	 * @return an array of tables names.
	 */
	public String[] getSelectedTablesName(String[] a_arrSelectedTableRecords)
	{
		// Each entry is "table_recordId"; the table part is everything before the first
		// underscore, so "Profiles_12_a" gives "Profiles". A null or empty input gives [""], which
		// matches no table name.
		String[] arr_tableNames=null;
		
		if(a_arrSelectedTableRecords != null && a_arrSelectedTableRecords.length>0)
		{
			arr_tableNames = new String[a_arrSelectedTableRecords.length];
			for(int i=0; i < a_arrSelectedTableRecords.length; i++)
				arr_tableNames[i]=a_arrSelectedTableRecords[i].split("_",2)[0];
		}
		else
			arr_tableNames=new String[]{""};
		
		return arr_tableNames;
		
	}
	/**
	 * The method returns selected records
	 * selected by user in console for 
	 * exporting Xml.
	 * 
	 * @param a_arrSelectedTableRecords <br>
	 * Array of string containing row IDs.
	 * 
	 * @return array of string.
	 */
	public String[] getSelectedRecordsIds(String[] a_arrSelectedTableRecords)
	{
		// The ID part is everything after the first underscore, so "Profiles_12_a" gives "12_a";
		// each entry must contain an underscore. A null or empty input gives [""].
		String[] arr_recordIds=null;
		
		if(a_arrSelectedTableRecords != null && a_arrSelectedTableRecords.length>0)
		{
			arr_recordIds = new String[a_arrSelectedTableRecords.length];
			for(int i=0; i < a_arrSelectedTableRecords.length; i++)
				arr_recordIds[i] = a_arrSelectedTableRecords[i].split("_",2)[1];
		}
		else
			arr_recordIds=new String[]{""};
		
		return arr_recordIds;
	}
	
	/**
	 * The method merges an array of string with
	 * a delimiter ",".
	 * 
	 * @param a_arrSelectedTables <br>
	 * The array of string to be merged.
	 * 
	 * @return the <code>String</code> merged using ",".
	 */
	public String mergeTableNames(String[] a_arrSelectedTables)
	{
		// Each name is followed by a comma, so ["A","B"] gives "A,B,".
		String a_strReferencedTables="";
		for(int i=0;i<a_arrSelectedTables.length;i++)
			a_strReferencedTables+=a_arrSelectedTables[i]+",";
		return a_strReferencedTables;
	}
	
	/**
	 * This method checks the existence of referenced records
	 * selected for exporting Xml.
	 * 
	 * @param a_arrReferenceRecords <br> 
	 * the array of records referenced in records succeeding this by
	 * delimiter ",".
	 * 
	 * @param a_strCurrentRecord 
	 * the record which should be exported as Xml.
	 * 
	 * @return <code>boolean</code> value if the reference record
	 * present in current record.
	 */
	public boolean isRecordReferenceExist(String[] a_arrReferenceRecords,String a_strCurrentRecord)
	{
		// Records with "~&~" fields are matched on their first field only: each reference is cut
		// at its first "!" and the first field must contain that part as a substring. For example,
		// reference "42!x" and record "42~&~foo" give true. Records without "~&~" but with a comma
		// are tested whole against each reference; any other record gives false.
		boolean b_isReferenceExist=false;
		if(a_strCurrentRecord.contains("~&~")){
			for(int i=0;i<a_arrReferenceRecords.length;i++)
			{
				// The inner loop runs once, for field 0; its break leaves only that loop, so the
				// outer loop keeps scanning after a match while the result stays true.
				for(int j=0;j<1;j++)
				{
					// Empty reference parts, such as from splitting an empty ID list, are skipped,
					// since every string contains "".
					if(!a_arrReferenceRecords[i].split("!")[0].isEmpty()){
						if(a_strCurrentRecord.split("~&~")[j].contains(a_arrReferenceRecords[i].split("!")[0]))
						{
							b_isReferenceExist=true;
							break;
						}
					}
				}
			}
		}
		else if(a_strCurrentRecord.contains(","))
		{
			for(int i=0;i<a_arrReferenceRecords.length;i++)
			{
				if(a_strCurrentRecord.contains(a_arrReferenceRecords[i]))
				{
					b_isReferenceExist=true;
					break;
				}
			}
		}
		
		return b_isReferenceExist;
	}
	
	/**
	 * This methods returns the value of column 
	 * which are referenced in current table or
	 * child tables of current table.
	 * 
	 * @param a_strColumns a string of columns separated by ",".
	 * @param a_strReferenceColumn the column
	 * which is referenced in related tables.
	 * @param a_strCurrentRecord the selected tuple or 
	 * children of that tuple.
	 * 
	 * @return <code>String</code> among referenced column
	 * value.
	 */
	public String getReferenceColumnValue(String a_strColumns,String a_strReferenceColumn,String a_strCurrentRecord)
	{
		// Finds the column's position in the comma list, ignoring case, and returns the record
		// field at that position, or "" if the column is absent. For example, columns
		// "Id,ParentId", column "parentid" and record "3~&~7" give "7".
		String str_referenceColumnValue="";
		for(int i=0;i<a_strColumns.split(",").length;i++)
		{
			if(a_strColumns.split(",")[i].equalsIgnoreCase(a_strReferenceColumn)){
				str_referenceColumnValue = a_strCurrentRecord.split("~&~")[i];
				break;
			}
		}
		return str_referenceColumnValue;
	}
	
	/**
	 * This method checks either a particular
	 * records was selected for exporting data in Xml.
	 * 
	 * @param a_strRecord <br>
	 * the record selected for exporting.
	 * 
	 * @param a_arrSelectedRecords <br>
	 * the array of selected records.
	 * 
	 * @return <code>boolean</code> value
	 * if a record exist in a set of records.
	 */
	public boolean isRecordSeletected(String a_strRecord ,String[] a_arrSelectedRecords)
	{
		// True when the record's first "~&~" field contains any non-empty selected ID as a
		// substring; empty entries, like the [""] produced for no selection, never match.
		boolean b_recordSelected=false;
		for(int i=0;i<a_arrSelectedRecords.length;i++)
		{
			// Runs once, for field 0 only; its break leaves only this loop.
			for(int j=0;j<1;j++)
			{
				if(!a_arrSelectedRecords[i].isEmpty()){
					if(a_strRecord.split("~&~")[j].contains(a_arrSelectedRecords[i]))
					{
						b_recordSelected=true;
						break;
					}
				}
			}
		}
		return b_recordSelected;
	}

	/**
	 * This method initialize a <b>Hashtable</b> with
	 * selected table names and attaches 'FALSE' as 
	 * value, which marks these tables as not visited yet.
	 * 
	 * @param a_htSeletecTables <br>
	 *a hashtable Object containing the visited tables.
	 * @param a_arrSelectedTables <br>
	 *a string array to be marked as 'FALSE' in the hashtable.
	 * 
	 * @return a <code>Hashtable</code> containing the information
	 * whether tables were visited.
	 */
	public Hashtable setVisitedTables(Hashtable a_htSeletecTables, String[] a_arrSelectedTables)
	{
		// Adds or overwrites each name with "FALSE" in the given table and returns that same
		// table.
		for(int i=0;i<a_arrSelectedTables.length;i++)
		{
			a_htSeletecTables.put(a_arrSelectedTables[i], "FALSE");
		}
		return a_htSeletecTables;
	}
	
	/**
	 * This method checks whether the current table
	 * is one of the reference tables, ignoring case.
	 * 
	 * @param a_arrReferenceTables <br>
	 * an array of current reference tables.
	 * @param a_strCurrentTableNode <br>
	 * the current table.
	 * 
	 * @return <code>boolean</code> value if
	 * table is contained in the reference tables.
	 */
	private boolean isContain(String[] a_arrReferenceTables, String a_strCurrentTableNode)
	{
		boolean b_isContain = false;
		for(int i=0;i<a_arrReferenceTables.length;i++)
		{
			// Empty entries, which split yields for an empty list, are skipped; the comparison
			// ignores case, so lower-casing the table name first doesn't change the result.
			if(!a_arrReferenceTables[i].isEmpty()&&a_arrReferenceTables[i].equalsIgnoreCase(a_strCurrentTableNode.toLowerCase()))
			{
				b_isContain = true;
				break;
			}
		}
		return b_isContain;
	}
}
