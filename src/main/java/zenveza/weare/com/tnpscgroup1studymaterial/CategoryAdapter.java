/*
 * Binds each Subject in the given list to an inflated row, showing its name, icon resource and hex
 * background color, and passes taps on a row to the listener given to the constructor. Each holder
 * keeps the Subject last bound to it, so a click reports whatever that row currently shows.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{
    /**
     * Held by reference, so the owner's later changes to the list appear only after the adapter is
     * notified.
     */
    ArrayList<Subject> subjects;
    Context context;
    protected OnItemClickListener listener;


    public CategoryAdapter(Context context, ArrayList<Subject> subjects, OnItemClickListener listener)
    {
        this.subjects = subjects;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getItemCount()
    {
        return subjects.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position)
    {
        Subject subject = subjects.get(position);
        holder.bind(subject);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the row's layout params apply.
        View view = inflater.inflate(R.layout.recycler_view_item, parent, false);
        return new CategoryViewHolder(view);
    }


    // ------ Viewholder class -----
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView title;
        public ImageView icon;
        public RelativeLayout background;
        Subject subject;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            // Set once per holder; when a holder is recycled, bind replaces the subject this click
            // reports.
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.textView);
            icon = itemView.findViewById(R.id.imageView);
            background = itemView.findViewById(R.id.relativeLayout);
        }

        public void bind(Subject subject) {
            this.subject = subject;
            title.setText(subject.name);
            icon.setImageResource(subject.icon);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without the leading '#'.
            background.setBackgroundColor(Color.parseColor(subject.color));
        }

        @Override
        public void onClick(View v) {
            // With a null listener, taps are ignored.
            if (listener != null) listener.onItemClick(subject);
        }
    }




    //---------- Listener for onItemClick -----------
    public interface OnItemClickListener {
        void onItemClick(Subject subject);
    }
}
