/*
 * Builds a navigation menu tree for the selected service from its ServiceMenu rows and turns menu
 * clicks into navigation outcomes. Rows are keyed by TAG. A four-character TAG with TYP 0 is a
 * top-level item, and every other row hangs under the item whose TAG is its own without the last
 * two characters. Each generated item binds its action listener to actionListener, which returns
 * the clicked component's action as the outcome.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.ServiceMenu;
import de.selmevio.allg.gui.model.dao.PreloadService;
import de.selmevio.allg.gui.model.dao.ServiceMenuHibernateDAO;
import de.selmevio.allg.util.jsf.AbstractUIBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.faces.event.ActionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.myfaces.custom.navmenu.NavigationMenuItem;
import org.apache.myfaces.custom.navmenu.htmlnavmenu.HtmlCommandNavigationItem;
import org.apache.myfaces.custom.navmenu.jscookmenu.HtmlCommandJSCookMenu;

public class AppMenuHandler  extends AbstractUIBean {

	private Service selectedservice;
	private static final Log log = LogFactory.getLog(AppMenuHandler.class);

	public Service getSelectedservice() {
		return selectedservice;
	}

	public void setSelectedservice(Service service) {
		this.selectedservice = service;
	}

	private NavigationMenuItem AddMenuItem(Iterator<?> iter,NavigationMenuItem parent,List<NavigationMenuItem> menu, SortedMap<?, ?> map)
	{
		NavigationMenuItem mret = null;
		NavigationMenuItem mparent = null;
		if (iter.hasNext())
		{
			ServiceMenu menuitem=(ServiceMenu) map.get(iter.next());
			if (menuitem.getTYP()==0 && menuitem.getTAG().length()==4)
			{
				mret = getMenuNaviagtionItem(menuitem.getMENUCAPTION(),null);
				menu.add(mret);
				if (iter.hasNext())
					AddMenuItem(iter,null,menu,map);
			} else
				if (menuitem.getTYP()==0 && menuitem.getTAG().length()>4)
				{
					mparent = AddMenuItem(iter,mparent,menu,map);
					mret = getMenuNaviagtionItem(menuitem.getMENUCAPTION(),null);
					mparent.add(mret);
				} else
					if (menuitem.getTYP()==1)
					{
						mparent = AddMenuItem(iter,mparent,menu,map);
						mparent.add(getMenuNaviagtionItem(menuitem.getMENUCAPTION(),menuitem.getACTION()));
						mret=mparent;
					}
		}
		return mret;
	}

	/**
	 * Sorting the TAGs in a TreeMap puts every prefix before its extensions, so a parent is
	 * created before its children: "0101" precedes "010101". mapmenuref holds every item for
	 * parent lookup, while mapmenu holds only the roots, which become the returned list in TAG
	 * order.
	 */
	public List<NavigationMenuItem> getPanelNavigationItems() {
		SortedMap<String, Object> map = new TreeMap<String, Object>();
		TreeMap<String, Object> mapmenu = new TreeMap<String, Object>();
		SortedMap<String, Object> mapmenuref = new TreeMap<String, Object>();
		List<NavigationMenuItem> menu = new ArrayList<NavigationMenuItem>();
		NavigationMenuItem currentItem = null;
		NavigationMenuItem parrentItem = null;
		ServiceMenuHibernateDAO servicemenudao = new ServiceMenuHibernateDAO();
		Iterator<ServiceMenu> iter = servicemenudao.findByService(selectedservice, PreloadService.SERVICE_MENU).iterator();
		while (iter.hasNext()) {		
			ServiceMenu menuitem=iter.next();
			// Rows with the same TAG overwrite each other, so only the last one read survives.
			map.put(menuitem.getTAG(), menuitem);
		}
		Iterator<?> iter1=map.keySet().iterator();
		while (iter1.hasNext()) {	
			ServiceMenu menuitem = (ServiceMenu) map.get(iter1.next());
			if (menuitem.getTYP() == 0 && menuitem.getTAG().length() == 4) {
				currentItem = getMenuNaviagtionItem(menuitem.getMENUCAPTION(),menuitem.getACTION());
				currentItem.setIcon(menuitem.getICON());
				mapmenu.put(menuitem.getTAG(), currentItem);
				mapmenuref.put(menuitem.getTAG(), currentItem);
			} else {
				currentItem = getMenuNaviagtionItem(menuitem.getMENUCAPTION(),menuitem.getACTION());
				currentItem.setIcon(menuitem.getICON());
				// Example: TAG "010203" looks up parent "0102". That parent must exist among this
				// service's rows, or parrentItem is null and add throws.
				parrentItem = (NavigationMenuItem) mapmenuref.get(menuitem.getTAG().substring(0,menuitem.getTAG().length() - 2));
				parrentItem.add(currentItem);
				mapmenuref.put(menuitem.getTAG(), currentItem);
			}
		}
		Iterator<?> iter2=mapmenu.keySet().iterator();
		while (iter2.hasNext()) {			
			currentItem = (NavigationMenuItem) mapmenu.get(iter2.next());
			menu.add(currentItem);
		}
		return menu;
	}

	/**
	 * The label doubles as the item value, which actionListener logs; the listener expression
	 * resolves a bean named appmenuHandler.
	 */
	private static NavigationMenuItem getMenuNaviagtionItem(
			final String label, final String action) {
		NavigationMenuItem item = new NavigationMenuItem(label, action);
		item.setActionListener("#{appmenuHandler.actionListener}");
		item.setValue(label);
		return item;
	}

	/**
	 * Navigation items return their actionFor string. Any other component is treated as an
	 * HtmlCommandJSCookMenu, whose value is logged and whose action is returned, so a different
	 * component type makes the cast throw ClassCastException.
	 */
	public String actionListener(ActionEvent event) {
		String outcome = null;
		if (event.getComponent() instanceof HtmlCommandNavigationItem) {
			log.info("ActionListener: "+ ((HtmlCommandNavigationItem) event.getComponent()).getValue());
			return ((HtmlCommandNavigationItem) event.getComponent()).getActionFor().toString();
		} else {
			outcome = (String) ((HtmlCommandJSCookMenu) event.getComponent())
					.getValue();
			log.info("ActionListener: " + outcome);
			return ((HtmlCommandJSCookMenu) event.getComponent()).getAction().toString();
		}
	}

	public boolean getDisabled() {
		return true;
	}
	
}
