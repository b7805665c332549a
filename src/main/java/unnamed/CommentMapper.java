package unnamed;

import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.app.xml.AppCommentType;

import java.util.ArrayList;
import java.util.List;

/** Turns the comments of a load or stop from the server's XML into database rows, and back. */
public class CommentMapper {
    public static final CommentMapper instance = new CommentMapper();

    public static CommentMapper getInstance() {
        return instance;
    }

    /** One unsaved row per comment, in the given order, tied to the load or the stop given. */
    public List<Comment> toComments(List<AppCommentType> appComments, DILoad load, Stop stop) {
        ArrayList<Comment> comments = new ArrayList<>();
        if (appComments != null) {
            for (int i = 0; i < appComments.size(); i++) {
                AppCommentType appComment = appComments.get(i);
                Comment comment = new Comment();
                comment.setComment(appComment.getComment());
                comment.setCommentType(appComment.getCommentType());
                comment.setCommentSubType(appComment.getCommentSubType());
                comment.setCommentDate(appComment.getModifiedDTTM());
                comment.setCommentSeq(i + 1);
                comment.setLoadId(load);
                comment.setStopId(stop);
                comments.add(comment);
            }
        }
        return comments;
    }

    public List<AppCommentType> toAppComments(List<Comment> comments) {
        List<AppCommentType> appComments = new ArrayList<>();
        for (Comment comment : comments) {
            AppCommentType appComment = new AppCommentType();
            appComment.setComment(comment.getComment());
            appComment.setCommentType(comment.getCommentType());
            appComment.setCommentSubType(comment.getCommentSubType());
            appComment.setModifiedDTTM(comment.getCommentDate());
            appComments.add(appComment);
        }
        return appComments;
    }
}
