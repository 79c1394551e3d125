/*
 * Binds book cards in a RecyclerView. Each bind sets the title, loads the thumbnail with Picasso
 * or uses a default image, and picks the offline icon from whether the book's files are on
 * internal storage. The icon's click checks that state again and hands off to AudioFiles, which
 * either confirms deletion or runs a DownloadTask that updates the same icon. Tapping a card first
 * calls the host's ClickListener, then starts PlayAudioBookActivity2 with the Course in the
 * "sampleObject" extra.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridedor.EnglishViaY.ads.AudioFiles;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.listener.ClickListener;
import com.bridedor.EnglishViaY.model.Course;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One card per book: title, thumbnail and the offline icon, which deletes the downloaded files
 * when the book is downloaded and downloads them otherwise. A tap on the card tells the host and
 * opens the player.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {
    private Context context;
    private ArrayList<Course> books;

    public BookListAdapter(Context context, ArrayList<Course> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.book_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookViewHolder holder, int position) {
        final Course book = books.get(position);
        holder.title.setText(book.getTitle());
        // The parser uses "empty" for a book with no thumbnail; such books get the bundled default
        // without a network load.
        if (book.getThumbnailUrl().contentEquals("empty")) {
            holder.thumbnail.setImageResource(R.drawable.default_thumbnail);
        } else {
            Picasso.get().load(book.getThumbnailUrl()).error(R.drawable.default_thumbnail).into(holder.thumbnail);
        }
        // Set on every bind because holders are reused across books, and a reused holder may show
        // another book's state.
        holder.offline.setImageResource(isDownloaded(book)
                ? R.drawable.ic_baseline_delete_48 : R.drawable.ic_baseline_cloud_download_48);
        holder.offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time rather than reusing the bind-time result, since a
                // download or delete may have changed the files after the card was bound.
                if (isDownloaded(book)) {
                    AudioFiles.showDeleteConfirm(context, holder.offline, book);
                } else {
                    new AudioFiles.DownloadTask(context, holder.offline, book).execute();
                }
            }
        });
        // The context must implement ClickListener, or the cast throws on tap; its callback runs
        // before the player starts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ClickListener) context).onClick();
                Intent intent = new Intent(context, PlayAudioBookActivity2.class);
                intent.putExtra("sampleObject", book);
                context.startActivity(intent);
            }
        });
    }

    /** A book with practice needs its four files; one without has only its audio to download. */
    private boolean isDownloaded(Course book) {
        // Practice counts as on only when getPracticeEnabled returns 1; any other value is treated
        // as audio only. So a practice book with only its main audio saved still shows the
        // download icon.
        return book.getPracticeEnabled() == 1 ? AudioFiles.allFilesPresent(context, book)
                : Utils.internalFileExists(context, book.getCatalog(), book.getAudioFileName());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;
        ImageView offline;

        BookViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.list_image);
            offline = (ImageView) view.findViewById(R.id.imgDownload);
        }
    }
}
