/*
 * Shows a PDF document's outline as a flat, expandable list in which an item's children are
 * inserted as rows just below it and removed again on collapse. The outline comes from a static
 * CpdfRender that init must set before the activity is created, and onCreate loads the top level
 * with expand(null). Each row carries a cookie, the path of indices from the root to that row.
 * Choosing a target returns a page and scroll point, or a URI, together with that cookie to the
 * caller through setResult and then closes the screen. A cookie passed in the starting Intent is
 * replayed to re-expand the path and select the same row.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.LinkAction;
import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.pdf.LinkURI;
import com.tf.thinkdroid.pdf.pdf.OutlineItem;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public class BookmarksScreen extends ListActivity
{
    /**
     * Shared by every instance; if init has not run, expand(null) fails when onCreate runs.
     */
    private static CpdfRender pdfRender;


    /**
     * level is the depth (0 for top level); it sets the row indent and marks where collapse stops,
     * and expanded records whether the children are currently in the adapter.
     */
    private final class BookmarkItem
    {
        public OutlineItem  oi;
        public int          level;
        public boolean      expanded;

        /* '|' separated series of indices of the item's ancestors
           followed by the item's own index
         */
        String              cookie;
       
     
        public BookmarkItem(OutlineItem oi, String cookie, int level)
        {
            this.oi = oi;
            this.cookie = cookie;
            this.level = level;
        }
    };


    /**
     * Rows removed from the adapter shift the next row into position i, so i is never incremented.
     * Example: item at position 3 with level 1; rows 4 and 5 with levels 2 and 3 are removed, and
     * removal stops at the first row whose level is 1 or less.
     */
    private void collapse(BookmarkItem item)
    {
        BookmarksAdapter ba = (BookmarksAdapter) getListAdapter();
        int i = ba.getPosition(item) + 1;
        while (i < ba.getCount())
        {
            BookmarkItem bi = ba.getItem(i);
            if (bi.level <= item.level)
            {
                break;
            }

            ba.remove(bi);
        }

        item.expanded = false;
    }


    private void expand(BookmarkItem item)
    {
        BookmarksAdapter ba = (BookmarksAdapter) getListAdapter();
        // A null item means the root, whose top-level entries get cookies "0", "1", "2" and so on,
        // and level 0.
        if (item == null)
        {
            // expand top level list of topics
            Vector<OutlineItem> outline = pdfRender.getOutline();
            if (outline != null)
            {
                // copy outline list of item into adapter
                int count = 0;
                Enumeration<OutlineItem> kids = outline.elements();
                
                while (kids.hasMoreElements())
                {
                    OutlineItem oi = kids.nextElement();
                    BookmarkItem bi = new BookmarkItem(oi, Integer.toString(count), 0);
                    ba.add(bi);
                    count++;
                }
            }
        }
        else
        {
            // children get the parent's cookie followed by their own index
            int index = ba.getPosition(item);
            String cookie = item.cookie + "|";
            int level = item.level + 1;
            
            // read the children directly from the outline item
            OutlineItem oItem = item.oi;
            // Children are read lazily from the outline's first and last references on each
            // expand.
            if (oItem.kids == null)
            {
                oItem.kids = OutlineItem.readItemList(oItem.firstRef, oItem.lastRef, oItem.xref);
            }
            
            Enumeration<OutlineItem> kids = item.oi.kids.elements();

            int count = 0;
            while (kids.hasMoreElements())
            {
                OutlineItem oi = kids.nextElement();
                BookmarkItem bi = new BookmarkItem(oi, cookie + Integer.toString(count), level);
                // Pre-incrementing index places each child right after the previous one, keeping
                // outline order. Example: parent at position 5 with cookie "2" gives children at
                // 6, 7 and 8 with cookies "2|0", "2|1" and "2|2".
                ba.insert(bi, ++index);
                count++;
            }
            
            // The child list is dropped after copying, so the next expand reads it again from the
            // document.
            item.oi.kids = null;
            item.expanded = true;
        }
    }


    /**
     * A null item means use the list's selected row, and nothing happens when there is none.
     */
    private void goTo(BookmarkItem item)
    {
        // if goto selected from context menu
        if (item == null)
        {
            int pos = getSelectedItemPosition();
            if (pos == AdapterView.INVALID_POSITION)
            {
                return;
            }

            item = ((BookmarksAdapter) getListAdapter()).getItem(pos);
        }
        
        LinkAction action = item.oi.action;

        // close screen and present target indicated by link
        if (action == null)
        {
            // With no action the screen closes without calling setResult.
            finish();
        }
        else if (action.getKind() == 4)     // URI link
        {
            String uri = Utils.verifyURIScheme(((LinkURI) action).uri);
            if (uri != null)
            {
                // send uri back to caller
                Intent intent = new Intent();
                intent.putExtra("cookie", item.cookie);
                intent.putExtra("uri", uri);
                setResult(Activity.RESULT_OK, intent);

                // return
                finish();
            }
        }
        else if (action.getKind() == 1)     // GoTo link
        {
            LinkTarget target = new LinkTarget((LinkGoTo)action, pdfRender);
            
            if (target.isValid())
            {
                int pageNum = target.getPageNum();
                // Only a positive page number returns a result; otherwise the screen stays open.
                if (pageNum > 0)
                {
                    // send page number and target location back to caller
                    Intent intent = new Intent();

                    intent.putExtra("cookie", item.cookie);
                    intent.putExtra("page_num", pageNum);

                    // The scroll point is computed at most once and then reused for both x and y.
                    if (target.scroll == null)
                    {
                        target.scroll = target.getScrollPoint();
                    }
                    intent.putExtra("x_scroll", target.scroll.x);

                    if (target.scroll == null)
                    {
                        target.scroll = target.getScrollPoint();
                    }
                    intent.putExtra("y_scroll", target.scroll.y);

                    setResult(Activity.RESULT_OK, intent);

                    // return
                    finish();
                }
            }
        }
    }


    public static void init(CpdfRender PDFRender)
    {
        pdfRender = PDFRender;
    }


    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        BookmarksAdapter ba = (BookmarksAdapter) getListAdapter();
        BookmarkItem bi = ba.getItem(mi.position);

        // These ids match the ids 1, 2 and 3 added in onCreateContextMenu.
        switch (item.getItemId())
        {
            case 1 :
            {
                goTo(bi);
                break;
            }

            case 2 :
            {
                collapse(bi);
                break;
            }

            case 3 :
            {
                expand(bi);
                break;
            }
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// The theme must be applied before super.onCreate and setContentView so the views are
    	// built with it.
    	if(System.getProperty("com.seltatec.whitethemepolicy", "disabled").equalsIgnoreCase("enabled")){
    		setTheme(android.R.style.Theme_Light);
    	}

        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId("tfp_bookmarks"));

        BookmarksAdapter ba = new BookmarksAdapter(this);
        setListAdapter(ba);
        registerForContextMenu(getListView());

        // populate list contents
        // expand with null means top level of outline
        expand(null);

        // expand bookmarks to get to initial page being read in parent view
        String cookie = getIntent().getStringExtra("cookie");
        // The replay relies on each expand inserting children directly after the parent. Example:
        // cookie "2|0|3" starts at index 2; expanding row 2 gives index 2+0+1=3; expanding row 3
        // puts its children at 4 to 7, so index 3+3+1=7 is the target row.
        if (cookie != null)
        {
            // The bar is put in a character class because a bare | means alternation in a regex.
            Pattern p = Pattern.compile("[|]");
            String[] path = p.split(cookie);
            
            // first item is index in root 
            int index = Integer.parseInt(path[0]);
            
            // remaining indices are nested levels
            for (int i=1; i<path.length; i++)
            {
                expand(ba.getItem(index));
                int level = Integer.parseInt(path[i]);
                
                // move to the child's position below its parent
                index += level + 1;
            }
            
            // select item 
            setSelection(index);
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        BookmarksAdapter ba = (BookmarksAdapter) getListAdapter();
        BookmarkItem bi = ba.getItem(mi.position);

        menu.setHeaderTitle(bi.oi.title);
        menu.add(Menu.NONE, 1, Menu.NONE, ResourceHelper.getStringId("tfp_menu_go_to"));

        // Expand is offered only when firstRef is a PDFRef, the same test that onListItemClick and
        // getView use to decide whether a row can be expanded.
        if (bi.expanded)
        {
            menu.add(Menu.NONE, 2, Menu.NONE, ResourceHelper.getStringId("tfp_menu_collapse"));
        }
        else if (bi.oi.firstRef instanceof PDFRef)
        {
            menu.add(Menu.NONE, 3, Menu.NONE, ResourceHelper.getStringId("tfp_menu_expand"));
        }
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        BookmarksAdapter ba = (BookmarksAdapter) getListAdapter();
        BookmarkItem bi = ba.getItem(position);
        // A tap on an expandable row expands it and never navigates; only rows that cannot be
        // expanded navigate on tap, while others navigate through the context menu.
        if (!bi.expanded)
        {
            // expand or goto
            if (bi.oi.firstRef instanceof PDFRef)
            {
                expand(bi);
            }
            else
            {
                goTo(bi);
            }
        }
        else if (bi.expanded)
        {
            // collapse
            collapse(bi);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    
    /**
     * Its rows are BookmarkItems kept in display order, with the children of an expanded item
     * directly below it.
     */
    public final class BookmarksAdapter extends ArrayAdapter<BookmarkItem>
    {
        private Context ctx;


        public BookmarksAdapter(Context context)
        {
            super(context, ResourceHelper.getLayoutId("tfp_bookmark_row"));
            ctx = context;
        }


        @Override
        public final View getView(int position, View v, ViewGroup parentView)
        {
            LayoutInflater li;

            // A recycled row view is reused; only a missing one is inflated.
            if(v == null)
            {
                li = LayoutInflater.from(ctx);
                v = li.inflate(ResourceHelper.getLayoutId("tfp_bookmark_row"), null);
            }

            BookmarkItem bi = getItem(position);
            ImageView iv = (ImageView) v.findViewById(ResourceHelper.getViewId("tfp_icon"));
            int ivState;
            
            if (bi.expanded)
            {
                ivState = ImageView.VISIBLE;
                iv.setImageResource(ResourceHelper.getDrawableId("tfp_ic_list_collapse"));
            }
            else
            {
                iv.setImageResource(ResourceHelper.getDrawableId("tfp_ic_list_expand"));

                if (bi.oi.firstRef instanceof PDFRef)
                {
                    ivState = ImageView.VISIBLE;
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the icon's space, so the titles of leaf and
                    // expandable rows at the same level line up.
                    ivState = ImageView.INVISIBLE;
                }
            }

            iv.setVisibility(ivState);
            // The indent is 16 pixels per level, so a level-2 row is padded by 32.
            iv.setPadding((bi.level*16), 0, 0, 0);

            TextView tv = (TextView) v.findViewById(ResourceHelper.getViewId("tfp_name"));
            tv.setText(bi.oi.title);

            return v;
        }
    };
};
