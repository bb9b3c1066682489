/*
 * Builds the list for one folder when the view is created. The fragment's arguments give the path
 * and an optional filter. The folder is listed once, sorted, and handed to a FileListAdapter whose
 * row taps go to a ChangeObserver bound to that adapter.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.filepicker.widget.EmptyRecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * One folder of the file picker: its files ("arg_file_path", passed through the FileFilter
 * "arg_filter" when there is one), folders first, then by name. A tap on a row goes to the
 * hosting FilePickerActivity (ButtonClickListener kind 2, then TaskRunner kind 24).
 */
public class DirectoryFragment extends Fragment {
    public int kind;
    public EmptyRecyclerView listView;
    public FileListAdapter adapter;

    /**
     * The platform needs this no-argument constructor to recreate the fragment, and kind then
     * stays 0.
     */
    public DirectoryFragment() {
    }

    public DirectoryFragment(int kind) {
        this.kind = kind;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        listView = (EmptyRecyclerView) view.findViewById(R.id.directory_recycler_view);
        // getArguments() must be set before the view is made, or this call throws. A missing path
        // key gives null, and new File(null) throws NullPointerException.
        String path = getArguments().getString("arg_file_path");
        FileFilter filter = (FileFilter) getArguments().getSerializable("arg_filter");
        // listFiles returns null when the path is not a readable folder, and the check below turns
        // that into an empty list.
        File[] found = filter != null ? new File(path).listFiles(filter) : new File(path).listFiles();
        ArrayList files = new ArrayList();
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        // Folders sort before files, and names then compare ignoring case, so b.txt, Docs,
        // Alpha.txt become Docs, Alpha.txt, b.txt.
        Collections.sort(files, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                File f1 = (File) a;
                File f2 = (File) b;
                if (f1.isDirectory() != f2.isDirectory()) {
                    return f1.isDirectory() ? -1 : 1;
                }
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        adapter = new FileListAdapter();
        adapter.files = files;
        adapter.activity = getActivity();
        adapter.itemClickHandler = new ChangeObserver(adapter, 0);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An empty or unlistable folder shows directory_empty_view instead of rows.
        listView.setEmptyView(view.findViewById(R.id.directory_empty_view));
        listView.setAdapter(adapter);
        return view;
    }
}
