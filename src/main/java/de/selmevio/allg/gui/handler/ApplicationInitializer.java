/*
 * Seeds the database with the base records the GUI needs and reports the status of each step for
 * display. The constructor fills tasks with four Task entries whose names come from message keys.
 * execute then runs four steps in fixed order, looks up each step's Task by ID through findTask,
 * and writes DONE and ERROR into it. Every step queries its DAO first and inserts only when
 * nothing is found, so running execute again leaves existing records as they are. A failure in one
 * step is caught and recorded on its Task, and the following steps still run.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.ServiceMenu;
import de.selmevio.allg.gui.model.ServiceUser;
import de.selmevio.allg.gui.model.ServiceUserRole;
import de.selmevio.allg.gui.model.dao.PreloadService;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.allg.gui.model.dao.ServiceMenuHibernateDAO;
import de.selmevio.allg.gui.model.dao.ServiceUserHibernateDAO;
import de.selmevio.allg.gui.model.dao.ServiceUserRoleHibernateDAO;
import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.allg.util.jsf.Messages;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ApplicationInitializer extends AbstractUIBean {
   private static final Logger log = Logger.getLogger(ApplicationInitializer.class);

   /**
    * Holds the four tasks built in the constructor, with IDs 1 to 4. getTasks returns this same
    * list, so the page sees the values execute writes.
    */
   private List<Task> tasks = new ArrayList<Task>();

   /**
    * Status of one initialization step. DONE starts false and ERROR starts null, and execute and
    * AddMenueItem write both fields directly rather than through the setters.
    */
   public class Task {
      private Long ID;
      private String NAME;
      private Boolean DONE;
      private String ERROR;

      public String getERROR() {
         return ERROR;
      }

      public void setERROR(String error) {
         ERROR = error;
      }
      
      public Task(Long id, String name, boolean done) {
         this.ID = id;
         this.NAME = name;
         this.DONE = done;
      }

      public Long getID() {
         return ID;
      }

      public void setID(Long id) {
         this.ID = id;
      }

      public Boolean getDONE() {
         return DONE;
      }

      public void setDONE(Boolean done) {
         this.DONE = done;
      }

      public String getNAME() {
         return NAME;
      }

      public void setNAME(String name) {
         this.NAME = name;
      }
   }

   public List<Task> getTasks() {
      return tasks;
   }

   public ApplicationInitializer() {
      
      // These IDs must match the ones execute passes to findTask, because findTask returns null
      // for an ID that is not in the list.
      this.tasks.add(new Task(1L,Messages.getString("frmAppInit_Task1"),false));
      this.tasks.add(new Task(2L,Messages.getString("frmAppInit_Task2"),false));
      this.tasks.add(new Task(3L,Messages.getString("frmAppInit_Task3"),false));
      this.tasks.add(new Task(4L,Messages.getString("frmAppInit_Task4"),false));
   }

   public String execute() {

      Task task = null;

      task = findTask(1L);
      
      // 1. Supervisor Benutzer
      try {
         ServiceUser serviceuser = null;
         // Looks up the supervisor login and saves a new user only when none is found. Finding an
         // existing user and creating one both count as success.
         serviceuser = new ServiceUserHibernateDAO().findByLogin("supervisor", PreloadService.SERVICE_USER);
         if (serviceuser == null) {
            serviceuser = new ServiceUser();
            serviceuser.setID(null);
            serviceuser.setLOGIN("supervisor");
            serviceuser.setKENNWORT("super");
            new ServiceUserHibernateDAO().saveOrUpdate(serviceuser);
            task.DONE = true;
         } else {
            task.DONE = true;
         }
      } catch (Exception e) {
         task.DONE = false;
         task.ERROR = e.toString();
      }

      task = findTask(2L);
      // 2. Supervisor Rollen
      try {
         List<ServiceUserRole> serviceuserrolelist = null;
         serviceuserrolelist = new ServiceUserRoleHibernateDAO().findByUserLogin("supervisor", PreloadService.SERVICE_USERROLE);
         // A null result and an empty list are treated alike. The role user is added only when the
         // supervisor has no role at all, so an existing role of any name counts as done.
         if (serviceuserrolelist == null || serviceuserrolelist.size() == 0) {
            ServiceUserRole serviceuserrole = new ServiceUserRole();
            serviceuserrole.setID(null);
            serviceuserrole.setLOGIN("supervisor");
            serviceuserrole.setROLENAME("user");
            new ServiceUserRoleHibernateDAO().saveOrUpdate(serviceuserrole);
            task.DONE = true;
         } else {
            task.DONE = true;
         }
      } catch (Exception e) {
         task.DONE = false;
         task.ERROR = e.toString();
      }

      // Menu tags extend their parent's tag by two digits (0001, 000101, 00010102). Type 0 entries
      // get an empty action and type 1 entries a navigation key. AddMenueItem catches its own
      // exceptions into task.ERROR, so a failing item does not stop the later items in this block.
      task = findTask(3L);
      // 3. Menüs
      try {
         // Systemverwaltung
         // ---------------------------------------------------------------------------------------------
         AddMenueItem(task, "0001", "Systemverwaltung", 0, "", "#{msg.nav_sys_management}", "/pages/images/icons/menu/icon_blank.png");
         // Datenbank
         AddMenueItem(task, "000101", "Datenbank", 0, "", "#{msg.nav_sys_db}", "/pages/images/icons/menu/icon_database.png");

         AddMenueItem(task, "00010102", "SQL-Editor", 1, "nav_sys_sql", "#{msg.nav_sys_sql}", "/pages/images/icons/menu/icon_sql.png");

         // Verfahren
         AddMenueItem(task, "000102", "Verfahren", 1, "nav_sys_verfahren", "#{msg.nav_sys_verfahren}", "/pages/images/icons/menu/icon_ver.png");

         // Log
         AddMenueItem(task, "000103", "LOG-Einträge", 1, "nav_sys_log", "#{msg.nav_sys_log}", "/pages/images/icons/menu/icon_log.png");

         // Mandanten
         AddMenueItem(task, "000104", "Mandanten", 1, "nav_sys_mandant", "#{msg.nav_sys_mandant}", "/pages/images/icons/menu/icon_mandant.png");

         // Statistik
         AddMenueItem(task, "000105", "Statistik", 1, "nav_sys_statistik", "#{msg.nav_sys_statistik}", "/pages/images/icons/menu/icon_statistik.png");

         // Konvertierung
         AddMenueItem(task, "000106", "Konvertierung", 1, "nav_sys_konvertierung", "#{msg.nav_sys_konvertierung}", "/pages/images/icons/menu/icon_konvertierung.png");

         ServiceMenu servicemenu;
         // Menüeintrag 000107 entfernen, falls vorhanden
         servicemenu = new ServiceMenuHibernateDAO().findByTag("000107", PreloadService.SERVICE_MENU);
         // Tags 000107, 000202 and 000205 are deleted whenever they are found, so every run
         // removes them. An exception here is not caught by AddMenueItem and goes to this step's
         // catch, which skips the remaining items.
         if (servicemenu != null) {
            ServiceMenuHibernateDAO dao = new ServiceMenuHibernateDAO();
            dao.delete(servicemenu);
         }

         // Benutzerverwaltung
         // ---------------------------------------------------------------------------------------------
         AddMenueItem(task, "0002", "Benutzerverwaltung", 0, "", "#{msg.nav_sys_usermanagement}", "/pages/images/icons/menu/icon_blank.png");

         // Benutzer
         AddMenueItem(task, "000201", "Benutzer", 1, "nav_sys_user", "#{msg.nav_sys_user}", "/pages/images/icons/menu/icon_user.png");

         // Menüeintrag 000202 entfernen, falls vorhanden
         servicemenu = new ServiceMenuHibernateDAO().findByTag("000202", PreloadService.SERVICE_MENU);
         if (servicemenu != null) {
            ServiceMenuHibernateDAO dao = new ServiceMenuHibernateDAO();
            dao.delete(servicemenu);
         }

         // Gruppen
         AddMenueItem(task, "000203", "Gruppen", 1, "nav_sys_grp", "#{msg.nav_sys_grp}", "/pages/images/icons/menu/icon_group.png");

         // Gruppen-Berechtigungen
         AddMenueItem(task, "000204", "Gruppen-Berechtigungen", 1, "nav_sys_groupberecht", "#{msg.nav_sys_groupberecht}", "/pages/images/icons/menu/icon_groupberecht.png");

         // Menüeintrag 000205 entfernen, falls vorhanden
         servicemenu = new ServiceMenuHibernateDAO().findByTag("000205", PreloadService.SERVICE_MENU);
         if (servicemenu != null) {
            ServiceMenuHibernateDAO dao = new ServiceMenuHibernateDAO();
            dao.delete(servicemenu);
         }

         // Tools
         AddMenueItem(task, "0003", "Tools", 0, "", "#{msg.nav_sys_tools}", "/pages/images/icons/menu/icon_blank.png");

         // Kennwort
         AddMenueItem(task, "000301", "Kennwort verschlüsseln", 1, "nav_sys_crypt", "#{msg.nav_sys_crypt}", "/pages/images/icons/menu/icon_crypt.png");

         // Verwaltung
         AddMenueItem(task, "0301", "Verwaltung", 0, "", "#{msg.nav_2_management}", "/pages/images/icons/menu/icon_blank.png");

         // Clients und Einstellungen
         AddMenueItem(task, "030101", "angemeldet Clients", 1, "nav_2_clients", "#{msg.nav_2_clients}", "/pages/images/icons/menu/icon_user.png");
         AddMenueItem(task, "030102", "Einstellungen", 1, "nav_2_conf", "#{msg.nav_2_conf}", "/pages/images/icons/menu/icon_ver.png");

         // Makes the step done exactly when no item recorded an error. For example, if only 000204
         // failed, ERROR holds that exception and DONE ends false.
         task.DONE = (task.ERROR == null);

      } catch (Exception e) {
         task.DONE = false;
         task.ERROR = e.toString();
      }

      task = findTask(4L);
      // 4. Service-Funktionen registrieren
      try {
         Service service = null;
         // Functions are registered only when a service with content ID 0 already exists. Without
         // one, the step is still marked done and nothing is registered.
         service = new ServiceHibernateDAO().findByContentId(0, PreloadService.SERVICE);
         if (service != null) { // Es existiert bereits ein Service
            XMLServiceHelper.RegisterFunction();
            task.DONE = true;
         } else {
            task.DONE = true;
         }
      } catch (Exception e) {
         task.DONE = false;
         task.ERROR = e.toString();
      }

      // Always returns success whatever the task results, so the outcome can only be read from
      // getTasks.
      return "success";

   }

   /**
    * Searches linearly, stopping at the first Task whose ID matches, and returns null when none
    * matches.
    */
   private Task findTask(Long id) {
      Iterator<Task> iter;
      Task task = null;

      iter = this.tasks.iterator();
      while (iter.hasNext() && task == null) {
         Task tmp = iter.next();
         if (tmp.ID == id) {
            task = tmp;
         }
      }
      return task;
   }

   /**
    * Creates a menu entry only if no entry with this tag exists. An existing entry is not updated
    * with the given name, action or icon. Exceptions are stored in task instead of being thrown.
    * DONE is raised only while task has no recorded error, so one failed item keeps the whole step
    * failed even after later items succeed.
    */
   private void AddMenueItem(Task task, String tag, String name, long typ, String action, String menucaption, String icon) {
      ServiceMenu servicemenu;
      try {
         servicemenu = new ServiceMenuHibernateDAO().findByTag(tag, PreloadService.SERVICE_MENU);
         if (servicemenu == null) {
            servicemenu = new ServiceMenu();
            servicemenu.setTAG(tag);
            servicemenu.setBEZ(name);
            servicemenu.setTYP(typ);
            servicemenu.setACTION(action);
            servicemenu.setMENUCAPTION(menucaption);
            servicemenu.setICON(icon);
            new ServiceMenuHibernateDAO().saveOrUpdate(servicemenu);
            if (task.ERROR == null) {
               task.DONE = true;
            }
         } else {
            if (task.ERROR == null) {
               task.DONE = true;
            }
         }
      } catch (Exception e) {
         task.DONE = false;
         task.ERROR = e.toString();
      }
   }

}
